/*
 * Retrofit callback that hands each outcome to the caller's function and then removes the tracked
 * call from its CallTracker's list, so cancelAll only finds calls still waiting for an answer.
 */
package com.bramerel.map.mapxusmap;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class TrackingCallback implements Callback {
    public final Function2 onResponse;
    public final CallTracker tracker;
    public final Call trackedCall;
    public final Function2 onFailure;


    @Override
    public void onFailure(Call call, Throwable t) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(t, "t");
        // Removal runs after the handler returns; if the handler throws, the call stays in the
        // list until cancelAll clears it.
        onFailure.invoke(call, t);
        CallTracker.getCalls(tracker).remove(trackedCall);
    }


    @Override
    public void onResponse(Call call, Response response) {
        Intrinsics.checkNotNullParameter(call, "call");
        Intrinsics.checkNotNullParameter(response, "response");
        // As in onFailure, the tracked call, not the call argument, is what gets removed.
        onResponse.invoke(call, response);
        CallTracker.getCalls(tracker).remove(trackedCall);
    }

    public TrackingCallback(Function2 onResponse,
                            CallTracker tracker,
                            Call trackedCall, Function2 onFailure) {
        this.onResponse = onResponse;
        this.tracker = tracker;
        this.trackedCall = trackedCall;
        this.onFailure = onFailure;
    }
}
