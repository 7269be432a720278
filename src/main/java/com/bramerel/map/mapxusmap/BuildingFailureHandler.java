/*
 * Handles a call that ended with a Throwable instead of a response. It turns the Throwable into an
 * ErrorBody with BuildingSearchImpl.toErrorBody and passes it to errorCallback, which is the same
 * callback BuildingResponseHandler uses for error responses. The generic invoke casts its
 * arguments and returns Unit.INSTANCE, as Function2 requires.
 */
package com.bramerel.map.mapxusmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import retrofit2.Call;

public final class BuildingFailureHandler extends Lambda implements Function2 {
    public final String operationName;
    public final Function1 errorCallback;
    public final BuildingSearchImpl impl;

    public BuildingFailureHandler(String operationName, Function1 errorCallback, BuildingSearchImpl impl) {
        super(2);
        this.operationName = operationName;
        this.errorCallback = errorCallback;
        this.impl = impl;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Call) obj, (Throwable) obj2);
        return Unit.INSTANCE;
    }

    public final void invoke(Call call, Throwable th) {
        th.toString();
        this.errorCallback.invoke(this.impl.toErrorBody(th));
    }
}
