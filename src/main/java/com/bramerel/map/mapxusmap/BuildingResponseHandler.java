/*
 * Decides which of the two callbacks from BuildingSearchImpl.enqueueRequest receives a call that
 * got an HTTP response. A failure reported inside a successful response falls back to the generic
 * body from impl.getErrorBody(). An HTTP error status carries whatever ErrorBodyParser reads from
 * the error body, so the error callback sees different detail depending on which layer failed. The
 * generic invoke casts its arguments and returns Unit.INSTANCE for Function2.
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

/**
 * Only a response for which response.isSuccessful() holds, whose body has code 0 and carries a
 * non-null result, reaches resultCallback.
 */
public final class BuildingResponseHandler extends Lambda implements Function2 {
    public final Function1 errorCallback;
    public final BuildingSearchImpl impl;
    public final Function1 resultCallback;

    public BuildingResponseHandler(Function1 errorCallback, BuildingSearchImpl impl, Function1 resultCallback) {
        super(2);
        this.errorCallback = errorCallback;
        this.impl = impl;
        this.resultCallback = resultCallback;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Call) obj, (Response) obj2);
        return Unit.INSTANCE;
    }

    public final void invoke(Call call, Response response) {
        if (response.isSuccessful()) {
            MapServerResult body = (MapServerResult) response.body();
            // A null body and a non-zero code are treated alike: code 0 goes on, while code 5 or a
            // missing body both take the generic error body.
            int errorFlag = (body == null || body.getCode() != 0) ? 1 : 0;
            if (errorFlag != 0) {
                this.errorCallback.invoke(this.impl.getErrorBody());
                return;
            }
            Object result = null;
            if (body != null) {
                result = body.getResult();
            }
            if (result != null) {
                this.resultCallback.invoke(result);
                return;
            } else {
                this.errorCallback.invoke(this.impl.getErrorBody());
                return;
            }
        }
        // When response.isSuccessful() does not hold, the error is parsed from response.errorBody()
        // by ErrorBodyParser.
        ErrorBody errorBody = ErrorBodyParser.INSTANCE.parseErrorBody(response.errorBody());
        Objects.toString(errorBody);
        this.errorCallback.invoke(errorBody);
    }
}
