/*
 * Runs each POI search of PoiSearch against the test server and checks paging, filters, ordering
 * and error reporting. Every call passes this::deliver as its per-call listener, so results land
 * in the base class's queue and next takes them in order. A test that makes several searches waits
 * for each result before it starts the next one. The last test first checks a refused option, then
 * cuts off sign-in to see a network failure reported through the same result fields.
 */
package com.bramerel.map.mapxusmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bramerel.map.auth.CognitoContext;
import com.bramerel.map.mapxusmap.api.map.model.LatLng;
import com.bramerel.map.mapxusmap.api.map.model.LatLngBounds;
import com.bramerel.map.mapxusmap.api.services.PoiSearch;
import com.bramerel.map.mapxusmap.api.services.model.DetailSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.IndoorLatLng;
import com.bramerel.map.mapxusmap.api.services.model.PoiBoundSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.PoiCategorySearchOption;
import com.bramerel.map.mapxusmap.api.services.model.PoiInBuildingSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.PoiInSiteSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.PoiNearbySearchOption;
import com.bramerel.map.mapxusmap.api.services.model.PoiOrientationSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.SearchResult;
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiCategoryInfo;
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiCategoryResult;
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiDetailResult;
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiInfo;
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiOrientationResult;
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiResult;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

public class PoiSearchTest extends MapServiceTestBase {
    private static final String STATION = "f938027b7e1243a380d89062fb861df4";
    private PoiSearch search;

    @Before
    public void newSearch() {
        search = PoiSearch.newInstance();
    }

    /**
     * Reduces a POI list to its ids, so that order and membership are compared in one assertion.
     */
    private static List<String> ids(List<PoiInfo> pois) {
        return pois.stream().map(PoiInfo::getPoiId).collect(Collectors.toList());
    }

    @Test
    public void siteSearchPagesThePoisOfTheCategoryInTheVenue() throws InterruptedException {
        PoiInSiteSearchOption option = new PoiInSiteSearchOption();
        // Page 2 with capacity 2 of three restroom POIs holds only the one left over, as asserted
        // below.
        option.venueId("2683fe97a6d24b6b9553a02733636149").pageCapacity(2).pageNum(2);
        option.category("facility.restroom");
        search.searchInSite(option, this::deliver);

        PoiResult result = next(PoiResult.class);
        assertEquals(3, result.getTotalNum());
        assertEquals(2, result.getTotalPageNum());
        assertEquals(Arrays.asList("poi-ac-restroom-accessible"), ids(result.getAllPoi()));
        PoiInfo restroom = result.getAllPoi().get(0);
        assertEquals("Accessible Restroom", restroom.getNameEn());
        assertEquals("ac-1f", restroom.getFloorId());
    }

    @Test
    public void buildingSearchFiltersByFloorNameOrFloorId() throws InterruptedException {
        PoiInBuildingSearchOption byName = new PoiInBuildingSearchOption();
        // This search filters the station by floor name; the next one filters it by floor id.
        byName.buildingId(STATION).floor("L2");
        search.searchInBuilding(byName, this::deliver);
        assertEquals(3, next(PoiResult.class).getTotalNum());

        PoiInBuildingSearchOption byId = new PoiInBuildingSearchOption();
        byId.buildingId(STATION).floorId("st-l4");
        search.searchInBuilding(byId, this::deliver);
        assertEquals(Arrays.asList("poi-st-platform-1"), ids(next(PoiResult.class).getAllPoi()));
    }

    @Test
    public void boundNearbyAndDetailSearchesFindThePois() throws InterruptedException {
        LatLngBounds academy = new LatLngBounds(new LatLng(1.2862, 103.8144), new LatLng(1.2864, 103.8146));
        // A tiny box around one point, with the restaurants category, narrows the result to a
        // single cafe.
        search.searchInBound(new PoiBoundSearchOption().bound(academy).category("restaurants"), this::deliver);
        assertEquals(Arrays.asList("poi-ac-cafe"), ids(next(PoiResult.class).getAllPoi()));

        // The search uses a 20 m radius and is limited to the station building.
        search.searchNearby(new PoiNearbySearchOption().location(new LatLng(22.2817, 114.1754)).buildingId(STATION)
                .meterRadius(20), this::deliver);
        List<PoiInfo> nearby = next(PoiResult.class).getAllPoi();
        // The list is expected in order of rising distance, and the next assertion checks this for
        // the first two POIs.
        assertEquals(Arrays.asList("poi-st-lift-g", "poi-st-customer-service", "poi-st-store"), ids(nearby));
        assertTrue(nearby.get(0).getDistance() < nearby.get(1).getDistance());

        // As with building details, the detail result carries the first requested id as its main
        // POI and holds both ids in its list.
        search.searchPoiDetail(new DetailSearchOption().ids(Arrays.asList("poi-of-pantry", "poi-of-lobby")), this::deliver);
        PoiDetailResult detail = next(PoiDetailResult.class);
        assertEquals("poi-of-pantry", detail.getPoiInfo().getPoiId());
        assertEquals(2, detail.getPoiList().size());
    }

    @Test
    public void categoriesComeByFloorIdOrByBuildingAndFloorName() throws InterruptedException {
        // Empty venue and building ids are sent with the floor id. The floor id alone is enough to
        // get the three categories of floor hub-2f, in this order.
        search.searchPoiCategoryInSite(new PoiCategorySearchOption().venueId("").buildingId("").floorId("hub-2f"), this::deliver);
        PoiCategoryResult byFloorId = next(PoiCategoryResult.class);
        assertEquals(3, byFloorId.getTotal());
        assertEquals(Arrays.asList("facility.mothersroom", "facility.baby_changing", "sports_activities.gym"),
                byFloorId.getPoiCategoryInfos().stream().map(PoiCategoryInfo::getCategory).collect(Collectors.toList()));

        // Here the floor is given by name, so the building id is needed to place it.
        search.searchPoiCategoryInBuilding(new PoiCategorySearchOption().buildingId(STATION).floor("L4"), this::deliver);
        assertEquals("transportation.platform", next(PoiCategoryResult.class).getPoiCategoryInfos().get(0).getCategory());
    }

    @Test
    public void orientationSearchSendsFloorIdOrFloorName() throws InterruptedException {
        // The two four-argument IndoorLatLng constructors differ in order. Here floor id and
        // building id come first; in the byName option below, latitude and longitude come first.
        PoiOrientationSearchOption byId = new PoiOrientationSearchOption().orientation(90).meterRadius(30)
                .indoorLatLng(new IndoorLatLng("st-l2", STATION, 22.2817, 114.1754));
        search.searchPoiByOrientation(byId, this::deliver);
        PoiOrientationResult result = next(PoiOrientationResult.class);
        // At orientation 90 within 30 m, three POIs are expected in this order.
        assertEquals(Arrays.asList("poi-st-customer-service", "poi-st-store", "poi-st-restroom"), ids(result.getPoiOrientationInfos()));

        PoiOrientationSearchOption byName = new PoiOrientationSearchOption().orientation(0).meterRadius(30)
                .indoorLatLng(new IndoorLatLng(22.2813, 114.1752, "L4", STATION));
        search.searchPoiByOrientation(byName, this::deliver);
        assertEquals(Arrays.asList("poi-st-platform-1"), ids(next(PoiOrientationResult.class).getPoiOrientationInfos()));
    }

    @Test
    public void refusedOptionsAndFailedCallsAreReportedByTheirCode() throws InterruptedException {
        // The sort value is refused. The refusal comes back in the result itself, as status 10001
        // with SEARCH_OPTION_ERROR, through the same listener.
        search.searchNearby(new PoiNearbySearchOption().location(new LatLng(22.2817, 114.1754)).meterRadius(20)
                .sort("Nearest"), this::deliver);
        PoiResult refused = next(PoiResult.class);
        assertEquals(10001, refused.status);
        assertEquals(SearchResult.ERRORNO.SEARCH_OPTION_ERROR, refused.error);

        // Without a token the call is cancelled: the sign-in refuses, and the old token expires.
        CognitoContext.initCognito(context, "", "");
        // 56 minutes is one minute past the point where an hour-long token counts as expired, so
        // the next call must fetch a new token, which empty credentials cannot get.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(56));
        search.searchPoiDetail(new DetailSearchOption().id("poi-of-pantry"), this::deliver);
        PoiDetailResult failed = next(PoiDetailResult.class);
        // The cancelled call appears as status 11 with NETWORK_ERROR and a non-empty message in
        // the detail result, so the failure reaches the listener instead of being thrown.
        assertEquals(11, failed.status);
        assertEquals(SearchResult.ERRORNO.NETWORK_ERROR, failed.error);
        assertFalse(failed.errorMessage.isEmpty());
    }
}
