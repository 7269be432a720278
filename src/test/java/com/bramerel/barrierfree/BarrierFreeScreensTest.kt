/*
 * Drives the guide's screens end to end under Robolectric: each test opens the activity through
 * start from the base class, feeds mock positions through fix, then taps text and waits for it on
 * screen. Results are read three ways: visible text through see and shows, the current route in
 * model.currentNavDestination, and the newest line given to the shadowed text-to-speech in spoken.
 * fix waits until home has started positioning, so it only works after start has reached a first
 * screen. The settings store is cleared after every test, so the onboarding flag and the route
 * choice begin empty in each one.
 */
package com.bramerel.barrierfree

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import com.bramerel.barrierfree.page.ui.screen.getDefaultRouteType
import com.bramerel.barrierfree.service.Language
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The guide's jobs as a user moves through its screens from BarrierFreeSDK.start, standing in the
 * Enabling Village Hub at its reception on 1F.
 */
@RunWith(RobolectricTestRunner::class)
class BarrierFreeScreensTest : BarrierFreeUiTestBase() {

    @Test
    fun onboardingIsWalkedThroughToHomeAndNotShownOnTheNextStart() {
        // Writing false to the stored flag makes the onboarding screens come first instead of
        // home.
        start(onBoarded = false)
        see("Continue")
        tap("Continue")
        see("Start tutorial")
        tap("Start tutorial")
        // The tutorial takes six Continue taps before Get started appears; a different page count
        // fails on see.
        repeat(6) {
            see("Continue")
            tap("Continue")
        }
        see("Get started")
        tap("Get started")
        waitFor("home") { model.currentNavDestination == "home" }

        // The activity is destroyed and opened again with onBoarded null, so only the flag that
        // finishing the tutorial stored decides; reaching home proves it was saved as done.
        host.pause().stop().destroy()
        start(onBoarded = null)
        waitFor("home") { model.currentNavDestination == "home" }
    }

    @Test
    fun homeSpeaksTheCurrentLocation() {
        start()
        atHubReception()
        compose.onNodeWithContentDescription("Current location, tells where you are").performClick()
        // spoken grows with every utterance, so the test waits for any entry and then checks the
        // newest with last().
        waitFor("speech") { spoken.isNotEmpty() }
        // The distance is 0 meters because atHubReception places the user at the reception's own
        // position.
        assertEquals("You are in Enabling Village Hub, floor 1F. The closest place is Hub Reception, 0 meters ahead of you.", spoken.last())
    }

    @Test
    fun inChineseTheCurrentLocationGivesThePlaceThenDirectionThenMetres() {
        // The language is set on the config before the activity starts, so both the screen labels
        // and the speech are Chinese.
        start(language = Language.zh_CN)
        fix("1F", 1.287, 103.81488)
        // This waits for the category list of home, as atHubReception does for the English label.
        see("设施")
        compose.onNodeWithContentDescription("当前位置，告诉您身在何处").performClick()
        waitFor("speech") { spoken.isNotEmpty() }
        assertEquals("您位于启能村中心，楼层1F。离您最近的是中心服务台，在您前方0米处。", spoken.last())
    }

    @Test
    fun inHongKongChineseThePlacesHaveTheirTraditionalNames() {
        // Android takes no strings from values-zh for zh-HK, so the texts stay English.
        start(language = Language.zh_HK)
        fix("1F", 1.287, 103.81488)
        see("Browse within 啟能村")
    }

    @Test
    fun searchListsPlacesIndoorsAndOutdoors() {
        start()
        atHubReception()
        compose.onNodeWithText("Search within", substring = true).performClick()
        // onNode fails unless exactly one node matches, so the search screen must have a single
        // editable field.
        val field = compose.onNode(hasSetTextAction())
        field.performTextInput("Restroom")
        // The IME action submits the query; the result list is only checked after it.
        field.performImeAction()
        // see waits for each text in turn, each for up to 400 rounds of 25 ms.
        see("3 results within Enabling Village", "Male Restroom", "Female Restroom", "Accessible Restroom",
            "13 meters  -  1F -  Enabling Village Village Green")

        // Outdoors at Exhibition Centre station, the lands department's places are searched.
        fix("", 22.2818, 114.1756, building = "")
        // The same field is cleared and reused, so the second query replaces the first rather than
        // adding to it.
        field.performTextClearance()
        field.performTextInput("Toilet")
        field.performImeAction()
        // Outdoors the summary counts results within a radius instead of naming a venue.
        see("1 results within 500 meters", "Public Toilet Wan Chai Ferry Pier", "223 meters  -  Convention Avenue, Wan Chai")
    }

    @Test
    fun browseListsACategoryAndOpensAPlace() {
        start()
        atHubReception()
        tap("Facilities")
        // The venue's facilities within 50 m of each building, but not its lifts.
        see("Hub Reception", "AED", "Nursing Room", "Drop-off Point B", "Compact Car Park", "Wheelchair Loan Counter")
        // shows matches substrings, so no node may contain the lift's name at all.
        assertFalse(shows("Hub Lift"))
        tap("AED")
        see("Begin journey")
        // This is the route pattern of the POI detail destination, not a filled-in path.
        assertEquals("poi_detail/{poiItems}", model.currentNavDestination)

        // The village's restaurants are a list of their own.
        host.get().onBackPressedDispatcher.onBackPressed()
        // The first back press leaves the detail screen and the second leaves the Facilities list,
        // returning to home where the category buttons are.
        host.get().onBackPressedDispatcher.onBackPressed()
        see("Restaurants")
        tap("Restaurants")
        see("Restaurant, Academy")
        tap("Restaurant, Academy")
        see("Begin journey")
    }

    @Test
    fun routePreviewSwitchesFromStairsToTheLiftAndKeepsTheChoice() {
        start()
        openNursingRoom()
        // With no stored choice the walking route is shown, and it uses the stairs.
        see("Total walking distance 102 meters, 2 checkpoints", "Take the stairs up from 1F to 2F")
        compose.onNodeWithContentDescription("Walking route, selected").assertExists()

        compose.onNodeWithContentDescription("Wheelchair route").performClick()
        see("Total walking distance 120 meters, 2 checkpoints", "Take the lift up from 1F to 2F")
        compose.onNodeWithContentDescription("Wheelchair route, selected").assertExists()
        // Picking the wheelchair route stores 1 as the default, where an empty store gives 0.
        assertEquals(1, runBlocking { getDefaultRouteType(context) })
    }

    @Test
    fun navigationFollowsTheRouteToArrival() {
        start()
        openNursingRoom()
        tap("Begin journey")
        // Starting the journey shows the first instruction before any new position has arrived.
        see("Go straight ahead 12 meters then Make a U-turn")
        model.startNavTimeMillis = null

        // Along the stairs' route: south, back north to the stairs, up to 2F, south to the room;
        // a step a second (the route moves on at most once a second).
        val walk = listOf(1.2869 to 103.81485, 1.28715 to 103.81485, 1.28715 to 103.81485, 1.28672 to 103.81488)
        // The first two positions are on 1F and the rest on 2F, after the stairs.
        walk.forEachIndexed { i, (latitude, longitude) ->
            Thread.sleep(1000)
            fix(if (i < 2) "1F" else "2F", latitude, longitude)
        }
        see("You have reached your destination", "Back to home")
        // The arrival announcement is the screen's texts joined by commas, in order.
        assertEquals("Upcoming checkpoint 02,You have reached your destination,Current action,Arrive at destination,Nursing Room, 2F,  Hub, is on your right", spoken.last())

        tap("Back to home")
        waitFor("home") { model.currentNavDestination == "home" }
    }

    @Test
    fun aRouteIntoAnotherBuildingNamesItInItsCheckPoint() {
        start()
        atHubReception()
        tap("Facilities")
        see("Wheelchair Loan Counter")
        tap("Wheelchair Loan Counter")
        // The checkpoint for a destination in another building is phrased as walking into that
        // building.
        see("Walk into Enabling Village Village Green")
    }

    @Test
    fun atTheShuttleBusStopTheCameraTellsWhenTheBusIsThereAndWhoIsWaiting() {
        start()
        atHubReception()
        tap("Shuttle bus")
        see("Drop-off Point B")
        tap("Drop-off Point B")
        see("Begin journey")
        tap("Begin journey")
        waitFor("navigation") { model.mainActivityState.naviInstructions.value != null }
        model.startNavTimeMillis = null
        // This position is the shuttle stop's own, so the navigation arrives there.
        fix("1F", 1.2873693634, 103.8147433449)
        see("Wait here for the shuttle bus")
        // Tapping the stop asks for its status, which is spoken as well as shown.
        tap("Shuttle Bus Stop")
        see("The shuttle bus has not arrived yet.")
        assertEquals("The shuttle bus has not arrived yet. Please wait here; you will be told when it arrives.", spoken.last())

        // The camera is asked every 5 s; its third reading sees the bus.
        waitFor("the bus") {
            // Each round moves the Compose clock on one second, so the periodic camera request
            // comes round without real waiting.
            compose.mainClock.advanceTimeBy(1000)
            shows("The shuttle bus has arrived.")
        }
        tap("Show details")
        see("Hide details")
        // Opening the details speaks a longer message that adds the obstacle and queue readings.
        assertEquals("The shuttle bus has arrived. There is no obstacle at the stop, and 1 people are waiting.", spoken.last())
    }
}
