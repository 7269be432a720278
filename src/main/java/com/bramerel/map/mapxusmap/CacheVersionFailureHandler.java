package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.services.model.CacheVersionDto;

/**
 * Holds no state, so one INSTANCE serves every call. A failure leaves the cache and the stored
 * version unchanged.
 */
public final class CacheVersionFailureHandler extends ic.n_2 implements hc.p_2 {
    public static final CacheVersionFailureHandler INSTANCE = new CacheVersionFailureHandler();

    public CacheVersionFailureHandler() {
        super(2);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((ie.b<CacheVersionDto>) obj, (Throwable) obj2);
        return vb.l_2.a;
    }

    public final void invoke(ie.b<CacheVersionDto> call, Throwable th) {
        th.toString();
    }
}
