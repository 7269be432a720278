package com.bramerel.mtrsample

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.test.platform.app.InstrumentationRegistry
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.fail
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import stubs.server.StandInServer
import java.time.Duration

/**
 * The sample as it starts: the manifest's MTRApplication (both SDKs) and launcher MainActivity, on the stand-in
 * server. The test moves the frames' clock itself, as the drop-in screens animate without end.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MTRApplication::class, qualifiers = "w411dp-h891dp")
abstract class SampleAppTestBase {
    @get:Rule
    val compose = createEmptyComposeRule()

    protected val app: Application = RuntimeEnvironment.getApplication()
    private val activities = ArrayList<ActivityController<out Activity>>()

    @Before
    fun driveFrames() {
        compose.mainClock.autoAdvance = false
    }

    /** The activities go before Koin, which the app started, does. */
    @After
    fun close() {
        activities.reversed().forEach { it.pause().stop().destroy() }
        stopKoin()
    }

    protected fun startApp(): MainActivity = launch(MainActivity::class.java, null)

    protected fun <T : Activity> launch(type: Class<T>, intent: Intent?): T {
        // a phone is touched, not driven by keys: nothing takes focus by itself
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true)
        return Robolectric.buildActivity(type, intent).setup().also { activities += it }.get()
    }

    /** The next activity the app starts (the system's permission dialog aside), once it has started one. */
    protected fun started(): Intent? {
        repeat(50) {
            generateSequence { shadowOf(app).nextStartedActivity }
                .firstOrNull { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }?.let { return it }
            advance()
        }
        return null
    }

    /** Answers the app's location request as the user does who allows it. */
    protected fun allowLocation(activity: Activity) {
        val request = shadowOf(activity).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_GRANTED))
        repeat(10) { advance() }
    }

    protected fun shows(text: String) = compose.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()

    /** Taps what shows the text once it is on the screen and still, and lets the next screen come in. */
    protected fun tap(text: String) {
        until { runCatching { compose.onAllNodes(hasText(text)).onFirst().assertIsDisplayed() }.isSuccess }
        repeat(10) { advance() } // a touch on a moving sheet drags it
        compose.onAllNodes(hasText(text)).onFirst().performClick()
        repeat(10) { advance() }
    }

    /** Moves the frames and the main looper on, 100 ms a turn, until done() holds (about 15 s at most). */
    protected fun until(done: () -> Boolean) {
        repeat(150) {
            advance()
            if (done()) return
            Thread.sleep(20)
        }
        println(compose.onAllNodes(androidx.compose.ui.test.isRoot()).printToString(maxDepth = 100))
        fail("the screen did not get there")
    }

    private fun advance() {
        // Compose's global snapshot manager starts once a JVM, on an earlier test's looper: state written outside
        // a composition (a permission result) is announced here, as that manager does in the app
        Snapshot.sendApplyNotifications()
        val start = SystemClock.uptimeMillis()
        compose.mainClock.advanceTimeBy(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100 - (SystemClock.uptimeMillis() - start)))
    }

    protected companion object {
        const val VENUE = "2683fe97a6d24b6b9553a02733636149"

        @BeforeClass
        @JvmStatic
        fun startServer() = StandInServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = StandInServer.stop()
    }
}
