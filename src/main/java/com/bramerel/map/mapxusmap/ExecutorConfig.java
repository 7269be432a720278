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
        // Mask 7 replaces all three with defaults.
        this((Executor) null, (Executor) null, (Executor) null, 7, (DefaultConstructorMarker) null);
    }

    /**
     * Bit 1 defaults the single executor, bit 2 a fixed pool of 3 threads, bit 4 a main-thread
     * executor. Mask 6 keeps the given single executor and defaults the other two.
     */
    public ExecutorConfig(Executor executor, Executor executor2, Executor executor3, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // each set bit in i replaces the matching executor with its default
        this((i & 1) != 0 ? Executors.newSingleThreadExecutor() : executor, (i & 2) != 0 ? Executors.newFixedThreadPool(3) : executor2, (i & 4) != 0 ? new MainThreadExecutor() : executor3);
    }

    /**
     * mainThread must be non-null; the other two may be null here.
     */
    public ExecutorConfig(Executor executor, Executor executor2, Executor mainThread) {
        Intrinsics.checkNotNullParameter(mainThread, "mainThread");
        this.singleExecutor = executor;
        this.poolExecutor = executor2;
        this.mainExecutor = mainThread;
    }

    public ExecutorConfig(Executor executor, Executor executor2) {
        // Mask 4 defaults only the main-thread executor.
        this(executor, executor2, (Executor) null, 4, (DefaultConstructorMarker) null);
    }

    public ExecutorConfig(Executor executor) {
        this(executor, (Executor) null, (Executor) null, 6, (DefaultConstructorMarker) null);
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

        /**
         * Commands run on the main thread in the order they were posted.
         */
        public final Handler handler = new Handler(Looper.getMainLooper());
        public static final int POST_LIMIT = 8;

        @Override // java.util.concurrent.Executor
        public void execute(Runnable command) {
            Intrinsics.checkNotNullParameter(command, "command");
            this.handler.post(command);
        }
    }
}
