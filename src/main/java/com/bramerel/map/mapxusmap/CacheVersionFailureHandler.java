/*
 * Failure handler for the cache-version request. It takes the failed Call and Throwable and
 * changes no state, so the saved tile version and the ambient cache stay as they were. A single
 * INSTANCE serves every fetch.
 */
package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.services.model.CacheVersionDto;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import retrofit2.Call;

public final class CacheVersionFailureHandler extends Lambda implements Function2 {
    public static final CacheVersionFailureHandler INSTANCE = new CacheVersionFailureHandler();

    public CacheVersionFailureHandler() {
        super(2);
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Call<CacheVersionDto>) obj, (Throwable) obj2);
        return Unit.INSTANCE;
    }

    public final void invoke(Call<CacheVersionDto> call, Throwable th) {
        th.toString();
    }
}
