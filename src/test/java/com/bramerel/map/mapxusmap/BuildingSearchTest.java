/*
 * Checks the building search service against the test server. Each test makes one or more
 * searches, and the listener sends every result into the base class's queue through deliver. next
 * then takes results out in arrival order, cast to the type the test asks for. A new
 * BuildingSearch with the shared listener is made before each test, so no search object carries
 * over between tests. The last test also builds BuildingSearchImpl directly for the floor-id
 * lookup and gives it the same listener.
 */
package com.bramerel.map.mapxusmap;

import static org.junit.Assert.assertEquals;

import com.bramerel.map.mapxusmap.api.map.model.LatLng;
import com.bramerel.map.mapxusmap.api.map.model.LatLngBounds;
import com.bramerel.map.mapxusmap.api.services.BuildingSearch;
import com.bramerel.map.mapxusmap.api.services.model.BoundSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.DetailSearchOption;
import com.bramerel.map.mapxusmap.api.services.model.NearbySearchOption;
import com.bramerel.map.mapxusmap.api.services.model.building.BuildingDetailResult;
import com.bramerel.map.mapxusmap.api.services.model.building.BuildingResult;
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

public class BuildingSearchTest extends MapServiceTestBase {
    /**
     * Both callbacks feed the same queue, so a test tells the kinds of result apart only by the
     * type it passes to next.
     */
    private final BuildingSearch.BuildingSearchResultListener listener = new BuildingSearch.BuildingSearchResultListener() {
        @Override
        public void onGetBuildingResult(BuildingResult result) {
            deliver(result);
        }

        @Override
        public void onGetBuildingDetailResult(BuildingDetailResult result) {
            deliver(result);
        }
    };

    private BuildingSearch search;

    @Before
    public void newSearch() {
        search = BuildingSearch.newInstance();
        search.setBuildingSearchResultListener(listener);
    }

    @Test
    public void boundSearchPagesTheBuildingsInTheBounds() throws InterruptedException {
        LatLngBounds village = new LatLngBounds(new LatLng(1.28, 103.81), new LatLng(1.29, 103.82));
        // This asks for page 1 with capacity 2 of the three matching buildings, so the assertions
        // expect a total of 3, two pages (3 over 2, rounded up) and two buildings on this page.
        search.searchInBound(new BoundSearchOption().bound(village).keyword("village").pageCapacity(2).pageNum(1));

        BuildingResult result = next(BuildingResult.class);
        assertEquals(3, result.getTotalNum());
        assertEquals(2, result.getTotalPageNum());
        assertEquals(2, result.getIndoorBuildingList().size());
        IndoorBuildingInfo hub = result.getIndoorBuildingList().get(0);
        assertEquals("Enabling Village Hub", hub.getNameEn());
        assertEquals("hub-1f", hub.getDefaultDisplayFloorId());
        assertEquals("2F", hub.getFloors().get(1).getCode());
    }

    @Test
    public void detailGoesToTheCallListenerThenToTheSharedOne() throws InterruptedException {
        // Besides the shared listener set in newSearch, this call gets its own listener
        // (this::deliver), so two deliveries reach the queue, and the test expects them in this
        // order.
        search.searchBuildingDetail(new DetailSearchOption().ids(Arrays.asList("f938027b7e1243a380d89062fb861df4",
                "e1a87c63e7437a765dc1827309f643cc")), this::deliver);

        assertEquals(2, next(BuildingResult.class).getTotalNum());
        BuildingDetailResult detail = next(BuildingDetailResult.class);
        // The main building of the detail result is the first requested id, while its list holds
        // both requested buildings.
        assertEquals("f938027b7e1243a380d89062fb861df4", detail.getIndoorBuildingInfo().getBuildingId());
        assertEquals(2, detail.getIndoorBuildingList().size());
    }

    @Test
    public void nearbySearchAndFloorLookupFindTheStation() throws InterruptedException {
        // A 50 m radius around this point is expected to catch exactly one building.
        search.searchNearby(new NearbySearchOption().location(new LatLng(22.28163, 114.17534)).distance(50.0));
        BuildingResult nearby = next(BuildingResult.class);
        assertEquals(1, nearby.getTotalNum());
        assertEquals("f938027b7e1243a380d89062fb861df4", nearby.getIndoorBuildingList().get(0).getBuildingId());

        // searchByFloorId is called on BuildingSearchImpl rather than through the BuildingSearch
        // type, so the implementation is built directly and given the same listener.
        BuildingSearchImpl impl = new BuildingSearchImpl();
        impl.setBuildingSearchResultListener(listener);
        impl.searchByFloorId("st-l2");
        assertEquals("Exhibition Centre Station", next(BuildingDetailResult.class).getIndoorBuildingInfo().getNameEn());
    }
}
