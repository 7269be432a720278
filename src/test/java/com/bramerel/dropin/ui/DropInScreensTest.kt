/*
 * Walks the drop-in view's main jobs one by one: venue detail, keyword search with history,
 * category search, planning and starting a route from a POI, moving between screens, and switching
 * floors. Each test starts the view, jumps to a screen with navi.navigateTo, then waits with until
 * for texts or a screen name. Taps go through DropInViewTestBase.tap, which waits for the text to
 * show and the sheet to settle. Result clicks go through the listeners set up in
 * DropInViewTestBase, which navigate up and then open the POI detail.
 */
package com.bramerel.dropin.ui

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performTextInput
import com.bramerel.dropin.core.ui.screen.building.BuildingDetailRoute
import com.bramerel.dropin.core.ui.screen.poi.PoiDetailRoute
import com.bramerel.dropin.core.ui.screen.search.SearchByKeywordRoute
import com.bramerel.dropin.core.ui.screen.venue.VenueDetailRoute
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** One test a job of the drop-in view, each started through DropInView.start on the stand-in server. */
class DropInScreensTest : DropInViewTestBase() {
    @Test
    fun venueDetailShowsTheVenuesCategoriesAndBuildings() {
        startView()
        navi.navigateTo(VenueDetailRoute(VENUE))
        until { shows("Enabling Village Hub") && shows("Restaurants") }
        // the category buttons show the names of the venue's categories, the buildings are listed
        listOf("Enabling Village", "Restaurants", "Shopping", "Parking", "Buildings", "Enabling Village Academy",
            "Enabling Village Village Green").forEach { assertTrue(it, shows(it)) }
        // Categories are shown by display name, so the raw lower-case key must not appear.
        assertFalse(shows("restaurants"))
    }

    @Test
    fun aKeywordSearchListsMatchingPoisAndTheChosenOneOpensAndLandsInHistory() {
        startView()
        navi.navigateTo(VenueDetailRoute(VENUE))
        tap("Search")
        // typing once the venue and the history are in
        until { navi.currentScreenName == "search_by_keyword" && shows("No results") }
        compose.onNode(hasSetTextAction()).performTextInput("Restroom")
        // Shop highlights appears only on the venue detail screen, so its absence shows the
        // results have replaced it.
        until { shows("Male Restroom") && !shows("Shop highlights") }
        assertTrue(shows("Female Restroom"))
        // Only matching POIs are listed, not the venue's other ones.
        assertFalse(shows("Village Store"))
        // The click reaches keywordListener.onResultClick, which leaves search and opens this
        // POI's detail.
        tap("Male Restroom")
        until { navi.currentScreenName == "poi_detail" && shows("1F, Enabling Village Village Green") }

        // Reopening search must list the POI opened above under recent searches.
        navi.navigateTo(SearchByKeywordRoute(VENUE))
        until { shows("Recent searches") && shows("Male Restroom") }
    }

    @Test
    fun aCategorySearchListsThatCategorysPois() {
        startView()
        navi.navigateTo(VenueDetailRoute(VENUE))
        tap("Restaurants")
        // The category tap reaches venueListener.onSearchByCategory, which opens the category
        // search route.
        until { navi.currentScreenName == "search_by_category" && shows("Village Café") && !shows("Shop highlights") }
        assertFalse(shows("Village Store"))
    }

    @Test
    fun aPoisDirectionPlansARouteAndStartingItShowsTheSteps() {
        startView()
        navi.navigateTo(PoiDetailRoute("poi-ac-cafe"))
        tap("Directions")
        until { navi.currentScreenName == "route_navigation" }
        // no location here: the start point is searched for
        tap("Current location")
        until { navi.currentScreenName == "search_in_navigation" && shows("Recent searches") }
        compose.onNode(hasSetTextAction()).performTextInput("Hub Reception")
        // The tapped result becomes the start, so the route now has both ends.
        tap("Hub Reception")
        // These match the figures for the reception-to-café plan in DropInScreenRulesTest.
        until { navi.currentScreenName == "route_navigation" && shows("1 min") && shows("128 m") }
        // the planner leaves the map to the route: the list is under the sheet's edge
        dragSheetUp("Shortest Walk")
        tap("Go")
        // the steps come from the route's instruction signs: the first is the way out of the Hub
        until { navi.currentScreenName == "route_start" && shows("Leave Enabling Village Hub and walk into the Enabling Village Village Green") }
        assertTrue(shows("End navigation"))
    }

    @Test
    fun theNaviControllerMovesBetweenScreens() {
        startView()
        // Before any navigation the view sits on its dispatch screen.
        assertEquals("dispatch", navi.currentScreenName)
        navi.navigateTo(VenueDetailRoute(VENUE))
        until { shows("Enabling Village Hub") }
        navi.navigateTo(BuildingDetailRoute(HUB))
        until { navi.currentScreenName == "building_detail" && shows("Directions") }
        navi.navigateTo(PoiDetailRoute("poi-hub-reception"))
        until { shows("Hub Reception") }
        // The POI detail was pushed on top of building_detail, so building_detail is still on the
        // stack.
        assertTrue(navi.contains("building_detail"))
        // With false, venue_detail stays and becomes current, while the screens above it,
        // building_detail among them, are removed.
        navi.navigateUp("venue_detail", false)
        until { navi.currentScreenName == "venue_detail" && shows("Shop highlights") }
        assertFalse(navi.contains("building_detail"))
        // A plain navigateUp from venue_detail goes back one screen, to dispatch.
        navi.navigateUp()
        until { navi.currentScreenName == "dispatch" }
    }

    @Test
    fun theFloorSelectorSwitchesFloors() {
        startView()
        // This puts the Hub, with floors 1F and 2F and hub-1f as its default floor, on the map, so
        // the floor selector shows 1F.
        showHubOnMap()
        tap("1F")
        until { shows("Floors") }
        tap("2F")
        // Choosing 2F must close the Floors list and leave 2F showing.
        until { !shows("Floors") && shows("2F") }
    }
}
