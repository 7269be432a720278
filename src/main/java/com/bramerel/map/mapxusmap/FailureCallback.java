/*
 * Handles a search call that ends in a thrown exception instead of an HTTP response.
 * PoiSearchImpl.enqueueSearch builds it with the same error handler it gives PoiResponseCallback,
 * so network failures and server errors take the same delivery path.
 */
package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.services.model.ErrorBody;
import com.bramerel.map.mapxusmap.services.model.MapServerResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import retrofit2.Call;

public final class FailureCallback<T> extends Lambda<Unit> implements Function2<Call<MapServerResult<T>>, Throwable, Unit> {
    public final String searchName;
    public final PoiSearchImpl searchImpl;
    public final Function1<? super ErrorBody, Unit> errorHandler;

    public FailureCallback(String searchName, Function1<? super ErrorBody, Unit> onError, PoiSearchImpl searchImpl) {
        super(2);
        this.searchName = searchName;
        this.errorHandler = onError;
        this.searchImpl = searchImpl;
    }

    @Override
    public Unit invoke(Call<MapServerResult<T>> bVar, Throwable th) {
        handleFailure(bVar, th);
        return Unit.INSTANCE;
    }

    public final void handleFailure(Call<MapServerResult<T>> call, Throwable t) {
        // A null throwable fails this Kotlin null check before any handler runs.
        Intrinsics.checkNotNullParameter(t, "t");
        t.toString();
        // PoiSearchImpl.toErrorBody converts the throwable into an ErrorBody, whose code the
        // deliver*Error methods of PoiSearchImpl then map to an error category.
        errorHandler.invoke(searchImpl.toErrorBody(t));
    }

}
