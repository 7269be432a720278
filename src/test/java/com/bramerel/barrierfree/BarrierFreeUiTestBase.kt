package com.bramerel.barrierfree

import android.Manifest
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.datastore.preferences.core.edit
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.bramerel.barrierfree.page.BarrierFreeActivity
import com.bramerel.barrierfree.page.constant.DataStoreKeys
import com.bramerel.barrierfree.page.constant.dataStore
import com.bramerel.barrierfree.page.utils.TextToSpeechUtil
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import com.bramerel.barrierfree.service.BFConfig
import com.bramerel.barrierfree.service.BarrierFreeSDK
import com.bramerel.barrierfree.service.Language
import com.bramerel.barrierfree.service.MockLocation
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Rule
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.StandInServer

/**
 * The guide started as the sample app starts it (BarrierFreeSDK.init, the language on the config,
 * BarrierFreeSDK.start from an activity), online, against the stand-in server; fixes come through
 * the SDK's mock location. A tall screen, so that every bar has room.
 */
@Config(qualifiers = "w400dp-h900dp")
abstract class BarrierFreeUiTestBase {
    /** Coroutines of the screens run here, so that a route's answer resumes on the main thread. */
    protected val dispatcher = StandardTestDispatcher()

    @get:Rule
    val compose = createEmptyComposeRule(dispatcher)

    protected val context: Application = ApplicationProvider.getApplicationContext()
    protected lateinit var host: ActivityController<BarrierFreeActivity>

    /** onBoarded null keeps the stored onboarding flag, as a second start does. */
    protected fun start(allowLocation: Boolean = true, onBoarded: Boolean? = true, language: Language = Language.en) {
        if (allowLocation) {
            shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        }
        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, online)
        if (onBoarded != null) runBlocking { context.dataStore.edit { it[DataStoreKeys.IS_ON_BOARDING] = onBoarded } }

        BarrierFreeSDK.init(context)
        BFConfig.getConfig().language(language)
        val caller = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        BarrierFreeSDK.start(caller)
        host = Robolectric.buildActivity(BarrierFreeActivity::class.java, shadowOf(caller).nextStartedActivity).setup()
        waitFor("the first screen") { if (allowLocation) model.currentNavDestination.isNotEmpty() else shows("Open settings") }
    }

    protected val model: MainActivityViewModel
        get() = ViewModelProvider(host.get().supportFragmentManager.fragments[0])[MainActivityViewModel::class.java]

    /** A fix, once home has started positioning (an earlier one would be lost). */
    protected fun fix(floor: String, latitude: Double, longitude: Double, building: String = HUB) {
        waitFor("positioning") { model.positioningProvider.isStarted() }
        BFConfig.getConfig().mock(true)
        model.positioningProvider.dispatchMockIndoorLocationChange(MockLocation(building, floor, latitude, longitude))
        waitFor("the fix") { true }
    }

    protected fun waitFor(what: String, condition: () -> Boolean) {
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            dispatcher.scheduler.runCurrent()
            compose.waitForIdle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("no $what in 10 s:\n" + compose.onAllNodes(isRoot())[0].printToString())
    }

    protected fun shows(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    protected fun see(vararg texts: String) = texts.forEach { waitFor("\"$it\"") { shows(it) } }

    protected fun tap(text: String) = compose.onNodeWithText(text).performClick()

    /** Standing at the hub's reception on 1F, home lists the venue's categories. */
    protected fun atHubReception() {
        fix("1F", 1.287, 103.81488)
        see("Facilities")
    }

    /** Home -> Facilities -> the nursing room on 2F, with its route planned. */
    protected fun openNursingRoom() {
        atHubReception()
        tap("Facilities")
        see("Nursing Room")
        tap("Nursing Room")
        see("Total walking distance")
    }

    protected val spoken: List<String>
        get() = shadowOf(TextToSpeechUtil.getInstance()).spokenTextList

    /** The settings store lives as long as the process: each test leaves it empty. */
    @After
    fun noMockNoSettings() {
        BFConfig.getConfig().mock(false)
        runBlocking { context.dataStore.edit { it.clear() } }
    }

    companion object {
        const val HUB = "c4494df49b584502bb2a639d98cedd0b"

        @BeforeClass
        @JvmStatic
        fun startServer() = StandInServer.start()

        @AfterClass
        @JvmStatic
        fun stopServer() = StandInServer.stop()
    }
}
