/*
 * The server runs once per test class, while the map context is initialised again before each
 * test. Results go from service listeners through deliver into a queue that next drains. next
 * alternates between running the main looper and a short poll, so callbacks posted to the main
 * thread get a chance to run.
 */
package com.bramerel.map.mapxusmap;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.bramerel.map.mapxusmap.api.map.BramerelMapContext;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StandInServer;

/**
 * Starts the map SDK as the apps do (BramerelMapContext.init) against the stand-in server, and
 * collects what the services deliver to their listeners.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MapServiceTestBase {
    protected final Context context = RuntimeEnvironment.getApplication();
    private final BlockingQueue<Object> delivered = new LinkedBlockingQueue<>();

    @BeforeClass
    public static void startServer() {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Before
    public void initMapContext() {
        // This runs before every test, not once per class.
        BramerelMapContext.init(context, "mtr-sample", "secret");
    }

    protected void deliver(Object result) {
        delivered.add(result);
    }

    /** The next delivered result; main-looper callbacks run while waiting. */
    protected <T> T next(Class<T> type) throws InterruptedException {
        // 300 rounds of polling, at most 100 ms each, allow about 30 seconds before the test fails
        // with "nothing delivered". A result of the wrong type fails in type.cast with a
        // ClassCastException rather than being skipped.
        for (int i = 0; i < 300; i++) {
            // Idling first runs pending main-looper tasks, where listeners may be called, before
            // the queue is checked.
            shadowOf(Looper.getMainLooper()).idle();
            Object result = delivered.poll(100, TimeUnit.MILLISECONDS);
            if (result != null) {
                return type.cast(result);
            }
        }
        throw new AssertionError("nothing delivered");
    }
}
