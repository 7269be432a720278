/*
 * Plans indoor routes with RoutePlanning and checks the points the result carries. Each test gets
 * a new planner whose listener passes results to deliver, and next(RoutePlanningResult.class)
 * takes the delivered result. Routes are asked for between floor ids or between floor names. A
 * request that mixes the two forms is refused, and a route that cannot be found comes back with a
 * status and an error.
 */
package com.bramerel.map.mapxusmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.bramerel.map.mapxusmap.api.services.RoutePlanning;
import com.bramerel.map.mapxusmap.api.services.model.IndoorLatLng;
import com.bramerel.map.mapxusmap.api.services.model.SearchResult;
import com.bramerel.map.mapxusmap.api.services.model.planning.InstructionDto;
import com.bramerel.map.mapxusmap.api.services.model.planning.PathDto;
import com.bramerel.map.mapxusmap.api.services.model.planning.RoutePlanningPoint;
import com.bramerel.map.mapxusmap.api.services.model.planning.RoutePlanningRequest;
import com.bramerel.map.mapxusmap.api.services.model.planning.RoutePlanningResult;
import com.bramerel.map.mapxusmap.api.services.model.planning.RouteResponseDto;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class RoutePlanningTest extends MapServiceTestBase {
    /**
     * The building id that every request in these tests names.
     */
    private static final String HUB = "c4494df49b584502bb2a639d98cedd0b";
    private RoutePlanning planning;

    @Before
    public void newPlanning() {
        planning = RoutePlanning.newInstance();
        planning.setRoutePlanningListener(this::deliver);
    }

    @Test
    public void routeBetweenFloorIdsComesWithIndoorPoints() throws InterruptedException {
        // This constructor takes longitude first, then latitude, building and floor id.
        planning.route(new RoutePlanningPoint(103.81488, 1.287, HUB, "hub-1f"), new RoutePlanningPoint(103.8149, 1.2871, HUB, "hub-2f"));

        RoutePlanningResult result = next(RoutePlanningResult.class);
        assertEquals(0, result.status);
        PathDto path = result.getRouteResponseDto().getPaths().get(0);
        List<IndoorLatLng> points = path.getIndoorPoints();
        // IndoorLatLng takes floor, building, then latitude before longitude, the reverse of the
        // request's coordinate order.
        assertEquals(new IndoorLatLng("hub-1f", HUB, 1.287, 103.81488), points.get(0));
        assertEquals(new IndoorLatLng("hub-2f", HUB, 1.2871, 103.8149), points.get(points.size() - 1));
        // The indoor points are the request's start, one point per instruction and the request's
        // end. For example, five instructions give seven points.
        assertEquals(path.getInstructions().size() + 2, points.size());
        assertTrue(path.getInstructions().stream().anyMatch(i -> "hub-2f".equals(i.getFloorId())));
        InstructionDto first = path.getInstructions().get(0);
        // interval[0] indexes the path's coordinate list, whose entries are [lon, lat], so
        // start[1] is the latitude.
        double[] start = path.getPoints().getCoordinates()[first.getInterval()[0]];
        assertEquals(new IndoorLatLng("hub-1f", HUB, start[1], start[0]), first.getIndoorPoints().get(0));

        // passed on in a parcel, as an intent extra carries it, the route keeps its instructions' points
        Parcel parcel = Parcel.obtain();
        result.getRouteResponseDto().writeToParcel(parcel, 0);
        // The read must begin from position 0, where the write started.
        parcel.setDataPosition(0);
        InstructionDto copy = RouteResponseDto.CREATOR.createFromParcel(parcel).getPaths().get(0).getInstructions().get(0);
        assertEquals(first.getIndoorPoints(), copy.getIndoorPoints());
    }

    @Test
    public void aRouteOfOneInstructionGivesItItsIndoorPoints() throws InterruptedException {
        // Start and end are the same spot, so the path has one instruction and 1 + 2 = 3 indoor
        // points.
        planning.route(new RoutePlanningPoint(103.81485, 1.2869, HUB, "hub-1f"), new RoutePlanningPoint(103.81485, 1.2869, HUB, "hub-1f"));

        PathDto path = next(RoutePlanningResult.class).getRouteResponseDto().getPaths().get(0);
        assertEquals(1, path.getInstructions().size());
        assertEquals(3, path.getIndoorPoints().size());
        assertEquals(new IndoorLatLng("hub-1f", HUB, 1.2869, 103.81485), path.getInstructions().get(0).getIndoorPoints().get(0));
    }

    @Test
    public void routeBetweenFloorNamesGoesToTheFirstVersion() throws InterruptedException {
        // This constructor form takes the building and the floor name first, then longitude and
        // latitude, and instructions report the name through getFloor.
        planning.route(new RoutePlanningPoint(HUB, "1F", 103.81488, 1.287), new RoutePlanningPoint(HUB, "2F", 103.8149, 1.2871));

        RoutePlanningResult result = next(RoutePlanningResult.class);
        assertEquals(0, result.status);
        assertTrue(result.getRouteResponseDto().getPaths().get(0).getInstructions().stream().anyMatch(i -> "2F".equals(i.getFloor())));
    }

    @Test
    public void mixedFloorFormsAreRefusedAndNoRouteIsNotFound() throws InterruptedException {
        // One point names a floor id and the other a floor name, so route returns false.
        assertFalse(planning.route(new RoutePlanningRequest(new RoutePlanningPoint(103.81488, 1.287, HUB, "hub-1f"),
                new RoutePlanningPoint(HUB, "2F", 103.8149, 1.2871))));

        // Points with no building or floor, where there is no route, give status 1 and
        // RESULT_NOT_FOUND.
        planning.route(new RoutePlanningPoint(0.0, 0.0), new RoutePlanningPoint(0.001, 0.001));
        RoutePlanningResult result = next(RoutePlanningResult.class);
        assertEquals(1, result.status);
        assertEquals(SearchResult.ERRORNO.RESULT_NOT_FOUND, result.error);
    }
}
