package com.bramerel.barrierfree

import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The rules the screens rest on: leaving the route plans a new one from where the user is, the
 * onboarding flag is kept only by finishing the tutorial, and without the location permission
 * the splash stands in for the guide until the permission is given.
 */
@RunWith(RobolectricTestRunner::class)
class BarrierFreeScreenRulesTest : BarrierFreeUiTestBase() {

    @Test
    fun leavingTheRouteIndoorsPlansANewOneFromHere() {
        start()
        openNursingRoom()
        tap("Begin journey")
        waitFor("navigation") { model.mainActivityState.naviInstructions.value != null }
        model.startNavTimeMillis = null
        fix("1F", 1.2869, 103.81485)

        // 40 m off the route: more than 120 fixes in a row leave it.
        repeat(122) { fix("1F", 1.2875 + it % 2 * 0.00001, 103.8146) }
        see("Re-routing successful")
        assertTrue(spoken.contains("You have left the route"))
        val start = model.routeResponseDtoState.value!!.data!!.paths[0].indoorPoints[0]
        assertEquals(1.2875, start.lat, 0.00002)
        assertEquals(103.8146, start.lon, 1e-9)
        assertTrue(model.mainActivityState.naviInstructions.value!!.last().text == "Arrive at destination")
    }

    @Test
    fun onboardingLeftBeforeItsEndIsShownAgain() {
        start(onBoarded = false)
        see("Continue")
        tap("Continue")
        see("Skip")
        tap("Skip")
        waitFor("home") { model.currentNavDestination == "home" }

        host.pause().stop().destroy()
        start(onBoarded = null)
        see("Continue")
        assertEquals("on_boarding_sound_contact_us", model.currentNavDestination)
    }

    @Test
    fun withoutLocationPermissionTheSplashOpensSettingsAndMovesOnOnceAllowed() {
        start(allowLocation = false)
        val request = shadowOf(host.get()).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        host.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        see("Open settings")

        tap("Open settings")
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(host.get()).nextStartedActivity.action)
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        host.pause().resume()
        waitFor("home") { model.currentNavDestination == "home" }
        assertFalse(shows("Open settings"))
    }
}
