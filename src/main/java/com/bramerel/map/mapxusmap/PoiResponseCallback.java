/*
 * Handles a search call that produced an HTTP response and decides whether the response carries a
 * usable result. A usable result goes to the success handler, one of the result mappers. Every
 * other case goes to the error handler that PoiSearchImpl.enqueueSearch also gives
 * FailureCallback, and each response leads to one call of one handler.
 */
package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.services.model.ErrorBody;
import com.bramerel.map.mapxusmap.services.model.MapServerResult;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import retrofit2.Call;
import retrofit2.Response;

public final class PoiResponseCallback<T> extends Lambda<Unit> implements Function2<Call<MapServerResult<T>>, Response<MapServerResult<T>>, Unit> {
    public final PoiSearchImpl searchImpl;
    public final Function1<? super ErrorBody, Unit> errorHandler;
    public final Function1<? super T, Unit> resultHandler;

    public PoiResponseCallback(Function1<? super ErrorBody, Unit> onError, PoiSearchImpl searchImpl, Function1<? super T, Unit> onSuccess) {
        super(2);
        this.errorHandler = onError;
        this.searchImpl = searchImpl;
        this.resultHandler = onSuccess;
    }

    @Override
    public Unit invoke(Call<MapServerResult<T>> bVar, Response<MapServerResult<T>> xVar) {
        handleResponse(bVar, xVar);
        return Unit.INSTANCE;
    }

    public final void handleResponse(Call<MapServerResult<T>> call, Response<MapServerResult<T>> response) {
        // When response.isSuccessful() is false, the server body is not read. The error is parsed
        // from response.errorBody() instead.
        if (response.isSuccessful()) {
            MapServerResult<T> serverResult = response.body();
            // Debug message is built but not emitted
            String.format("convertPoiResult: require pois return:%s", serverResult);
            // A successful HTTP status has three cases. A body with a non-zero code, such as 5,
            // gets searchImpl.getErrorBody(). A null body, or a code 0 body whose result is null,
            // gets the same error body. Only code 0 with a non-null result reaches resultHandler.
            if (serverResult != null && serverResult.getCode() != 0) {
                errorHandler.invoke(searchImpl.getErrorBody());
            } else {
                T result = serverResult != null ? serverResult.getResult() : null;
                if (result != null) {
                    // Null never reaches this call, so the null branches in the mappers are not
                    // reached through this path.
                    resultHandler.invoke(result);
                } else {
                    errorHandler.invoke(searchImpl.getErrorBody());
                }
            }
        } else {
            ErrorBody errorBody = ErrorBodyParser.INSTANCE.parseErrorBody(response.errorBody());
            Objects.toString(errorBody);
            errorHandler.invoke(errorBody);
        }
    }

}
