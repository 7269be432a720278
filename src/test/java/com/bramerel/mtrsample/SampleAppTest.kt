/*
 * Runs the sample app under Robolectric from its launcher activity, tapping Compose screens by
 * their visible text. Each test checks which activity a path starts, with which extras, and what
 * that activity then shows. The base class advances frames and the main looper by hand, so every
 * step waits through tap or until instead of asserting at once.
 */
package com.bramerel.mtrsample

import android.Manifest
import android.content.Intent
import androidx.activity.ComponentActivity
import com.bramerel.barrierfree.service.BFConfig
import com.bramerel.barrierfree.service.Language
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** One test a job of the sample, each from its launcher activity. */
class SampleAppTest : SampleAppTestBase() {
    @Test
    fun theHomePageChoosesEnglishOrChineseForTheWelcomePages() {
        val home = startApp()
        // All six home choices must show before anything is tapped.
        listOf("Sighted", "Wheelchair", "Visually Impaired", "English", "Chinese", "Start").forEach { assertTrue(it, shows(it)) }
        tap("Start")
        until { shows("Welcome to MTR Sample") && shows("Next") }
        // Back from the welcome pages returns to the home page, so another language can be picked
        // and the welcome pages entered again.
        home.onBackPressedDispatcher.onBackPressed()
        until { !shows("Next") }
        tap("Chinese")
        tap("Start")
        until { shows("欢迎使用 MTR Sample") && shows("下一步") }
    }

    @Test
    fun theVisuallyImpairedChoiceStartsTheGuideInTheChosenLanguage() {
        startApp()
        tap("Visually Impaired")
        tap("Chinese")
        tap("Start")
        // This choice opens the barrier-free activity without the welcome pages and stores zh_CN
        // in BFConfig.
        assertEquals("com.bramerel.barrierfree.page.BarrierFreeActivity", started()!!.component!!.className)
        assertEquals(Language.zh_CN, BFConfig.language)
    }

    @Test
    fun theSightedPathAsksForLocationOnTheWelcomePagesAndOpensTheVenue() {
        val home = startApp()
        tap("Start")
        tap("Next")
        tap("Next")
        tap("Get started")
        tap("Grant location access")
        // Only after the permission request raised on the last welcome page is answered does the
        // app start the map activity.
        allowLocation(home)
        val intent = started()!!
        assertEquals(DropInUiActivity::class.java.name, intent.component!!.className)
        assertEquals(VENUE, intent.getStringExtra("buildingId"))
        // English is passed on as en; Chinese goes as zh-Hans, as the next test checks.
        assertEquals("en", intent.getStringExtra("language"))
        // Robolectric only records the started intent, so the map activity is launched by hand
        // with it.
        launch(DropInUiActivity::class.java, intent)
        until { shows("Enabling Village") && shows("Enabling Village Hub") }
    }

    @Test
    fun withLocationAllowedTheWelcomePagesStartTheMapAtOnce() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val home = startApp()
        tap("Chinese")
        tap("Start")
        tap("下一步")
        tap("下一步")
        tap("开始使用")
        // With fine location already granted, no permission is requested before the map starts.
        assertNull(shadowOf(home as ComponentActivity).lastRequestedPermission)
        val intent = started()!!
        assertEquals("zh-Hans", intent.getStringExtra("language"))
        launch(DropInUiActivity::class.java, intent)
        until { shows("启能村") && shows("启能村中心") }
    }

    @Test
    fun theMapActivitysListenersLeadFromAVenueCategoryToAPlace() {
        // Started directly with the extras the welcome pages would pass.
        launch(DropInUiActivity::class.java, Intent(app, DropInUiActivity::class.java).putExtra("buildingId", VENUE).putExtra("language", "en"))
        tap("Restaurants")
        // The category list must replace the home sheet, so its highlights heading must be gone.
        until { shows("Village Café") && !shows("Shop highlights") }
        tap("Village Café")
        until { shows("Directions") && shows("Social enterprise café") }
    }
}
