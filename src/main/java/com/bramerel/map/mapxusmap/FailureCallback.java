package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.services.model.ErrorBody;
import com.bramerel.map.mapxusmap.services.model.MapServerResult;

/**
 * Runs when a call ends without any HTTP response. The Throwable becomes an ErrorBody through
 * searchImpl.toErrorBody and reaches the same error handler as server errors.
 */
public final class FailureCallback<T> extends ic.n_2 implements hc.p_2<ie.b<MapServerResult<T>>, Throwable, vb.l_2> {
    public final String searchName;
    public final PoiSearchImpl searchImpl;
    public final hc.l_2<? super ErrorBody, vb.l_2> errorHandler;

    public FailureCallback(String searchName, hc.l_2<? super ErrorBody, vb.l_2> onError, PoiSearchImpl searchImpl) {
        super(2);
        this.searchName = searchName;
        this.errorHandler = onError;
        this.searchImpl = searchImpl;
    }

    @Override
    public vb.l_2 invoke(ie.b<MapServerResult<T>> bVar, Throwable th) {
        handleFailure(bVar, th);
        return vb.l_2.a;
    }

    public final void handleFailure(ie.b<MapServerResult<T>> call, Throwable t) {
        // The handler is invoked exactly once per failure, so listeners see one error result for
        // each failed call.
        ic.m_2.i(t, "t");
        t.toString();
        errorHandler.invoke(searchImpl.toErrorBody(t));
    }

}
