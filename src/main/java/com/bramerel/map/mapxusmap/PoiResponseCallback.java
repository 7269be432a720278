package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.services.model.ErrorBody;
import com.bramerel.map.mapxusmap.services.model.MapServerResult;

import java.util.Objects;

/**
 * Handles a received HTTP response. It calls exactly one of the two handlers: resultHandler for
 * code 0 with a non-null result, errorHandler in every other case.
 */
public final class PoiResponseCallback<T> extends ic.n_2 implements hc.p_2<ie.b<MapServerResult<T>>, ie.x_2<MapServerResult<T>>, vb.l_2> {
    public final PoiSearchImpl searchImpl;
    public final hc.l_2<? super ErrorBody, vb.l_2> errorHandler;
    public final hc.l_2<? super T, vb.l_2> resultHandler;

    public PoiResponseCallback(hc.l_2<? super ErrorBody, vb.l_2> onError, PoiSearchImpl searchImpl, hc.l_2<? super T, vb.l_2> onSuccess) {
        super(2);
        this.errorHandler = onError;
        this.searchImpl = searchImpl;
        this.resultHandler = onSuccess;
    }

    @Override
    public vb.l_2 invoke(ie.b<MapServerResult<T>> bVar, ie.x_2<MapServerResult<T>> xVar) {
        handleResponse(bVar, xVar);
        return vb.l_2.a;
    }

    public final void handleResponse(ie.b<MapServerResult<T>> call, ie.x_2<MapServerResult<T>> response) {
        // When response.b() is false, the server body is not read. The error is parsed from
        // response.c instead.
        if (response.b()) {
            MapServerResult<T> serverResult = response.b;
            // Debug message is built but not emitted
            String.format("convertPoiResult: require pois return:%s", serverResult);
            // A non-zero server code is reported with the generic getErrorBody(), not with the
            // server's own code.
            if (serverResult != null && serverResult.getCode() != 0) {
                errorHandler.invoke(searchImpl.getErrorBody());
            } else {
                // A missing body, or code 0 with a null result, is also reported as an error.
                // resultHandler therefore never receives null.
                T result = serverResult != null ? serverResult.getResult() : null;
                if (result != null) {
                    resultHandler.invoke(result);
                } else {
                    errorHandler.invoke(searchImpl.getErrorBody());
                }
            }
        } else {
            ErrorBody errorBody = ErrorBodyParser.INSTANCE.parseErrorBody(response.c);
            Objects.toString(errorBody);
            errorHandler.invoke(errorBody);
        }
    }

}
