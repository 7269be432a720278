package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.services.model.ErrorBody;
import com.bramerel.map.mapxusmap.services.model.MapServerResult;

import java.util.Objects;

/**
 * Only a response for which response.b() holds, whose body has code 0 and carries a non-null
 * result, reaches resultCallback.
 */
public final class BuildingResponseHandler extends ic.n_2 implements hc.p_2 {
    public final hc.l_2 errorCallback;
    public final BuildingSearchImpl impl;
    public final hc.l_2 resultCallback;

    public BuildingResponseHandler(hc.l_2 errorCallback, BuildingSearchImpl impl, hc.l_2 resultCallback) {
        super(2);
        this.errorCallback = errorCallback;
        this.impl = impl;
        this.resultCallback = resultCallback;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((ie.b) obj, (ie.x_2) obj2);
        return vb.l_2.a;
    }

    public final void invoke(ie.b call, ie.x_2 response) {
        if (response.b()) {
            MapServerResult body = (MapServerResult) response.b;
            // A null body or any nonzero code reports impl.getErrorBody(), not the code the server
            // sent.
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
        // When response.b() does not hold, the error is parsed from response.c by ErrorBodyParser.
        ErrorBody errorBody = ErrorBodyParser.Companion.parse(response.c);
        Objects.toString(errorBody);
        this.errorCallback.invoke(errorBody);
    }
}
