/*
 * Exercises VenueSearch's global, nearby, bound and detail queries and checks the VenueResult each
 * one hands to its listener. Each test makes a fresh search whose listener forwards results to
 * deliver, then reads the result back with next(VenueResult.class). Every query is therefore
 * followed by one next call before the following query is sent, so results cannot be matched to
 * the wrong query.
 */
package com.bramerel.map.mapxusmap;

import static org.junit.Assert.assertEquals;

import com.bramerel.map.mapxusmap.api.map.model.LatLng;
import com.bramerel.map.mapxusmap.api.map.model.LatLngBounds;
import com.bramerel.map.mapxusmap.api.services.VenueSearch;
import com.bramerel.map.mapxusmap.api.services.model.BoundSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.DetailSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.GlobalSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.NearbySearchOption;
import com.bramerel.map.mapxusmap.api.services.model.SearchResult;
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo;
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueInfo;
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueResult;

import org.junit.Before;
import org.junit.Test;

public class VenueSearchTest extends MapServiceTestBase {
    private VenueSearch search;

    @Before
    public void newSearch() {
        search = VenueSearch.newInstance();
        // Results arrive through this listener, not as return values, so each query below must be
        // paired with a next call that picks its result up.
        search.setVenueSearchResultListener(this::deliver);
    }

    @Test
    public void globalSearchPagesVenuesAndGivesTheirBuildingsTheVenue() throws InterruptedException {
        // Page 2 at a capacity of 2: with 3 matches in all, the page count is ceil(3 / 2) = 2, and
        // the last page holds the single remaining venue.
        search.searchInGlobal(new GlobalSearchOption().keyword("").pageCapacity(2).pageNum(2));

        VenueResult result = next(VenueResult.class);
        // A status of 0 marks success here; the not-found test below expects 1.
        assertEquals(0, result.status);
        assertEquals(3, result.getTotalNum());
        assertEquals(2, result.getTotalPageNum());
        assertEquals(1, result.getVenueInfoList().size());
        VenueInfo venue = result.getVenueInfoList().get(0);
        assertEquals("venue-hk-office", venue.getId());
        // Each building carries its venue's id and English name, so the venue can be read from the
        // building alone.
        IndoorBuildingInfo building = venue.getBuildings().get(0);
        assertEquals("venue-hk-office", building.getVenueId());
        assertEquals("Harbour Office Tower", building.getVenueNameEn());
    }

    @Test
    public void nearbyBoundAndDetailSearchesFindTheVenuesThere() throws InterruptedException {
        search.searchNearby(new NearbySearchOption().location(new LatLng(22.2819, 114.1743)).distance(500.0));
        // Only the first venue within 500 m is checked, so others may follow it in the list.
        assertEquals("venue-hk-wanchai-north", next(VenueResult.class).getVenueInfoList().get(0).getId());

        // The box from (1.28, 103.81) to (1.29, 103.82) spans 0.01 degrees each way and must hold
        // exactly one venue.
        search.searchInBound(new BoundSearchOption().bound(new LatLngBounds(new LatLng(1.28, 103.81), new LatLng(1.29, 103.82))));
        VenueResult inBound = next(VenueResult.class);
        assertEquals(1, inBound.getTotalNum());
        assertEquals("Enabling Village", inBound.getVenueInfoList().get(0).getBuildings().get(0).getVenueNameEn());

        search.searchVenueDetail(new DetailSearchOption().id("venue-hk-wanchai-north"));
        // A detail search by id returns that venue with both of its buildings.
        assertEquals(2, next(VenueResult.class).getVenueInfoList().get(0).getBuildings().size());
    }

    @Test
    public void noVenueFoundIsReportedAsResultNotFound() throws InterruptedException {
        search.searchVenueDetail(new DetailSearchOption().id("no-such-venue"));

        VenueResult result = next(VenueResult.class);
        // An unknown id still produces a VenueResult on the listener, flagged with status 1 and
        // the not-found error number.
        assertEquals(1, result.status);
        assertEquals(SearchResult.ERRORNO.RESULT_NOT_FOUND, result.error);
    }
}
