/*
 * Drives the drop-in screens under Robolectric with DropInViewTestBase's helpers: startView opens
 * the view, navi moves between screens, and until and advance step the frame and looper clocks in
 * 100 ms turns. The tests cover the planner giving up when it has neither a start nor a location,
 * and re-planning when the travel mode changes. They also cover the error event reported by the
 * location button without permission, and the camera modes the button cycles through.
 */
package com.bramerel.dropin.ui

import android.Manifest
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.performClick
import com.bramerel.dropin.api.DISdk
import com.bramerel.dropin.core.beans.Coordinate
import com.bramerel.dropin.core.beans.DirectPoint
import com.bramerel.dropin.core.error.BramerelError
import com.bramerel.dropin.core.error.NoLocationPermission
import com.bramerel.dropin.core.event.SpecialEventListener
import com.bramerel.dropin.core.ui.screen.navigation.RouteNavigationRoute
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** The rules the drop-in screens rest on: the route planner's wait for an origin, re-planning, follow modes. */
class DropInScreenRulesTest : DropInViewTestBase() {
    private val reception = DirectPoint("Hub Reception", Coordinate(1.287, 103.81488), HUB, "hub-1f")
    /**
     * Each point carries a name, coordinate, building id and floor id; the two lie in different
     * buildings.
     */
    private val cafe = DirectPoint("Village Café", Coordinate(1.2862500486, 103.81458297293), "447e3f0859c9481bbe0a8a64cf576488", "ac-1f")

    @Test
    fun withoutAStartOrALocationThePlannerWaitsTenSecondsThenFindsNoRoute() {
        startView()
        navi.navigateTo(RouteNavigationRoute(desPoint = cafe, boundVenueId = VENUE))
        until { shows("Finding routes…") }
        // Both clocks move together, so 90 turns of 100 ms bring the wait to about 9 s and the
        // planner must still be searching. Twenty more turns take it to about 11 s, past the
        // ten-second limit.
        repeat(90) { advance(100) }
        assertTrue(shows("Finding routes…"))
        repeat(20) { advance(100) }
        assertFalse(shows("Finding routes…"))
        assertTrue(shows("No route found"))
    }

    @Test
    fun switchingTheVehiclePlansTheRouteAgain() {
        startView()
        // Both ends are given, so planning can begin without a location.
        navi.navigateTo(RouteNavigationRoute(reception, cafe, VENUE))
        // on foot, 128 m at 1.2 m/s
        until { shows("1 min") && shows("128 m") }
        // The travel choices lie below the sheet's edge, so the sheet is first dragged up by its
        // From field.
        dragSheetUp("From")
        tap("Accessibility")
        // by wheelchair, at 0.8 m/s
        until { shows("2 mins") }
        // At 0.8 m/s, 128 m takes 160 s, against about 107 s at 1.2 m/s. The old 1 min label must
        // be gone, not merely joined by 2 mins.
        assertFalse(shows("1 min"))
        // Switching back plans once more and restores the walking time.
        tap("Shortest Walk")
        until { shows("1 min") }
    }

    /**
     * onNode fails when more than one node matches, so this must single out the location button on
     * the start screen.
     */
    private val locationButton = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Image) and hasClickAction()

    @Test
    fun withoutLocationPermissionTheLocationButtonReportsIt() {
        val events = mutableListOf<BramerelError>()
        DISdk.setSpecialEventListener(object : SpecialEventListener {
            override fun onSpecialEvent(error: BramerelError) {
                events += error
            }
        })
        startView()
        compose.onNode(locationButton).performClick()
        // No permission is granted in this test, so the single tap must report
        // NoLocationPermission exactly once through the listener.
        assertEquals(listOf<BramerelError>(NoLocationPermission), events)
    }

    @Test
    fun theLocationButtonCyclesTheFollowModes() {
        // Only fine location is granted, which is enough for the button to switch modes instead of
        // reporting an error.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        startView()
        // getMapAsync's callback runs on the main looper, so mode is filled only while advance
        // runs the looper; if the callback has not run, the lambda returns 0.
        val cameraMode = { var mode = 0; mapView().getMapAsync { mode = it.locationComponent.cameraMode }; advance(100); mode }
        // no follow mode at first (camera mode 8); each tap moves on: follow (2, tracking 24),
        // with heading (8, tracking with compass 32), none (0), follow again
        assertEquals(8, cameraMode())
        // There are four taps; the last returns to 24, so the cycle wraps around to follow.
        listOf(24, 32, 8, 24).forEach { expected ->
            compose.onNode(locationButton).performClick()
            until { cameraMode() == expected }
        }
    }
}
