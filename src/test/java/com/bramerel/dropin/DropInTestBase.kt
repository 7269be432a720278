package com.bramerel.dropin

import android.app.Application
import android.os.Looper
import com.bramerel.dropin.api.DISdk
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/**
 * Starts the drop-in SDK as the app does (DISdk.init) against the stand-in server; Koin is stopped
 * after each test, since the app starts it once per process.
 */
@RunWith(RobolectricTestRunner::class)
abstract class DropInTestBase {
    protected val app: Application = RuntimeEnvironment.getApplication()

    @Before
    fun startSdk() {
        DISdk.init(app)
    }

    @After
    fun stopSdk() {
        stopKoin()
    }

    protected inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    /** Runs main-looper callbacks until done() holds (about 10 s at most). */
    protected fun awaitUntil(done: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(50)
        }
        fail("nothing arrived")
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = StandInServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = StandInServer.stop()
    }
}
