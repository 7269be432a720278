/*
 * Collapses bursts of two kinds of events into single delayed messages, delivered to the given
 * Callback on the main looper: increments 50 ms after the last call and decrements 500 ms after
 * it. Each call posts an empty message whose what value is a fresh counter value. If the previous
 * call of the same kind came within the delay, that call's message is removed first, so only the
 * last call in a burst fires. Increment ids are always 2 or more and decrement ids 0 or less, so
 * the callback can tell the two kinds apart by sign.
 */
package com.bramerel.map.mapxusmap;

import android.os.Handler;
import android.os.Looper;

public final class DebounceHandler extends Handler {
    public static final long INCREMENT_DELAY_MS = 50L;
    public static final long DECREMENT_DELAY_MS = 500L;
    public static final Companion Companion = new Companion(null);
    public static final String TAG = "g0";
    public int decrementCounter = 1;
    public int incrementCounter = 1;
    public long lastDecrementTime;
    public long lastIncrementTime;

    public static final class Companion {
        public Companion() {
        }

        public /* synthetic */ Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    public DebounceHandler(Callback callback) {
        super(Looper.getMainLooper(), callback);
    }

    /**
     * Example: calls at 0, 200 and 400 ms post what 0, then -1, then -2, each removing the one
     * before, so the callback sees only -2, about 900 ms after the first call.
     */
    public final void scheduleDecrement() {
        long currentTimeMillis = System.currentTimeMillis();
        // A message still pending from a call within the delay is replaced by the new one
        if (currentTimeMillis - this.lastDecrementTime < DECREMENT_DELAY_MS) {
            removeMessages(this.decrementCounter);
        }
        // Once the ids reach -2147483646 they restart at 0, so they stay clear of int overflow and
        // never become positive.
        if (this.decrementCounter <= -2147483646) {
            this.decrementCounter = 1;
        }
        sendEmptyMessageDelayed(--this.decrementCounter, DECREMENT_DELAY_MS);
        this.lastDecrementTime = currentTimeMillis;
    }

    public final void scheduleIncrement() {
        long currentTimeMillis = System.currentTimeMillis();
        // A message still pending from a call within the delay is replaced by the new one
        if (currentTimeMillis - this.lastIncrementTime < INCREMENT_DELAY_MS) {
            removeMessages(this.incrementCounter);
        }
        // Increments wrap the same way: after 2147483645 the next id is 2, never 1 or less.
        if (this.incrementCounter >= 2147483645) {
            this.incrementCounter = 1;
        }
        sendEmptyMessageDelayed(++this.incrementCounter, INCREMENT_DELAY_MS);
        this.lastIncrementTime = currentTimeMillis;
    }
}
