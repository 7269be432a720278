/*
 * Bundles three executors: one for serial work, one for pooled work and one for the main thread.
 * The constructor that takes a mask and a DefaultConstructorMarker follows Kotlin's
 * default-argument pattern, and each shorter constructor goes through it. The defaults it can fill
 * in are a single-thread executor, a fixed pool of three threads, and MainThreadExecutor.
 */
package com.bramerel.map.mapxusmap;

import android.os.Handler;
import android.os.Looper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class ExecutorConfig {
    public final Executor mainExecutor;
    public final Executor poolExecutor;
    public final Executor singleExecutor;

    public ExecutorConfig() {
        // Mask 7 has bits 1, 2 and 4 set, so all three executors get their defaults.
        this((Executor) null, (Executor) null, (Executor) null, 7, (DefaultConstructorMarker) null);
    }

    public ExecutorConfig(Executor singleExecutor, Executor poolExecutor, Executor mainExecutor, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // each set bit in mask replaces the matching executor with its default
        this((mask & 1) != 0 ? Executors.newSingleThreadExecutor() : singleExecutor, (mask & 2) != 0 ? Executors.newFixedThreadPool(3) : poolExecutor, (mask & 4) != 0 ? new MainThreadExecutor() : mainExecutor);
    }

    public ExecutorConfig(Executor singleExecutor, Executor poolExecutor, Executor mainThread) {
        // Only the main executor is null-checked; the single and pool executors may be stored as
        // null.
        Intrinsics.checkNotNullParameter(mainThread, "mainThread");
        this.singleExecutor = singleExecutor;
        this.poolExecutor = poolExecutor;
        this.mainExecutor = mainThread;
    }

    public ExecutorConfig(Executor singleExecutor, Executor poolExecutor) {
        // Mask 4 defaults only the main executor, keeping the single and pool executors as given.
        this(singleExecutor, poolExecutor, (Executor) null, 4, (DefaultConstructorMarker) null);
    }

    public ExecutorConfig(Executor singleExecutor) {
        // Mask 6 is 2 plus 4, so the pool and main executors are defaulted and only the single
        // executor is taken as given.
        this(singleExecutor, (Executor) null, (Executor) null, 6, (DefaultConstructorMarker) null);
    }

    public final Executor getSingleExecutor() {
        return this.singleExecutor;
    }

    public final Executor getPoolExecutor() {
        return this.poolExecutor;
    }

    public final Executor getMainExecutor() {
        return this.mainExecutor;
    }

    public static final class MainThreadExecutor implements Executor {

        public final Handler handler = new Handler(Looper.getMainLooper());
        public static final int POST_LIMIT = 8;

        @Override // java.util.concurrent.Executor
        public void execute(Runnable command) {
            Intrinsics.checkNotNullParameter(command, "command");
            // Handler.post queues the command on the main looper's message queue, so it runs later
            // on the main thread rather than inside execute.
            this.handler.post(command);
        }
    }
}
