package com.bramerel.map.mapxusmap;

public final class BuildingFailureHandler extends ic.n_2 implements hc.p_2 {
    public final String operationName;
    public final hc.l_2 errorCallback;
    public final BuildingSearchImpl impl;

    public BuildingFailureHandler(String operationName, hc.l_2 errorCallback, BuildingSearchImpl impl) {
        super(2);
        this.operationName = operationName;
        this.errorCallback = errorCallback;
        this.impl = impl;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((ie.b) obj, (Throwable) obj2);
        return vb.l_2.a;
    }

    /**
     * Every thrown failure becomes an ErrorBody through impl.toErrorBody, so listeners see it on
     * the same path as a rejected response.
     */
    public final void invoke(ie.b call, Throwable th) {
        th.toString();
        this.errorCallback.invoke(this.impl.toErrorBody(th));
    }
}
