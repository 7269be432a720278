package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.api.services.model.SearchResult;
import com.bramerel.map.mapxusmap.services.model.ErrorBody;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Call;
import retrofit2.Response;

/**
 * A wrapper to a http call which need to track its status.
 */
public abstract class CallTracker {
    /**
     * One shared instance with code 1 and RESULT_NOT_FOUND, returned as-is by getErrorBody, so
     * callers all get the same object.
     */
    public final ErrorBody errorBody = new ErrorBody(1, SearchResult.ERRORNO.RESULT_NOT_FOUND.toString());
    //Save calls into list, and clean up them in cancelAll
    public final CopyOnWriteArrayList<Call<?>> calls = new CopyOnWriteArrayList<>();

    public static final CopyOnWriteArrayList getCalls(CallTracker tracker) {
        return tracker.calls;
    }

    /**
     * Cancels the tracked calls that are not cancelled yet, then clears the list.
     */
    public final void cancelAll() {
        if (!calls.isEmpty()) {
            // Every call that is not cancelled yet gets cancelled, including enqueued calls still
            // in flight. All are then dropped from the list by the clear below.
            ArrayList<Call<?>> pending = new ArrayList<>();
            for (Call<?> call : calls) {
                if (!call.isCanceled()) {
                    pending.add(call);
                }
            }
            for (Call<?> call : pending) {
                call.cancel();
            }
            // Callbacks of calls that are still running will later remove their call from the
            // emptied list. CopyOnWriteArrayList.remove then just returns false.
            calls.clear();
        }
    }


    /**
     * convert Throwable to errorBody
     */
    public final ErrorBody toErrorBody(Throwable t) {
        Intrinsics.checkNotNullParameter(t, "t");

        // Only a socket timeout maps to code 10. Every other throwable, including other I/O
        // errors, maps to code 11.
        if ((t instanceof SocketTimeoutException)) {
            return new ErrorBody(10, SearchResult.ERRORNO.NETWORK_TIME_OUT.toString());
        } else {
            return new ErrorBody(11, SearchResult.ERRORNO.NETWORK_ERROR.toString());
        }
    }

    public final <E> void enqueueCall(Call<E> call, Function2<? super Call<E>, ? super Response<E>, Unit> onResponse, Function2<? super Call<E>, ? super Throwable, Unit> onFailure) {
        Intrinsics.checkNotNullParameter(call, "<this>");
        Intrinsics.checkNotNullParameter(onResponse, "onResponse");
        Intrinsics.checkNotNullParameter(onFailure, "onFailure");
        // The call is added before enqueue. A callback on another thread can then always find and
        // remove it; in the other order it could be removed first and stay listed.
        calls.add(call);
        call.enqueue(new TrackingCallback(onResponse, this, call, onFailure));
    }

    public final ErrorBody getErrorBody() {
        return errorBody;
    }
}
