/*
 * Sends route-planning requests to the remote service and delivers the results to listeners. Every
 * route overload builds a RoutePlanningRequest and funnels into route(request, listener). That
 * method validates the request, picks the v1 or v2 endpoint by which floor fields are set, and
 * enqueues the call through CallTracker. On success the response paths are given IndoorLatLng
 * points, then the per-call listener and the one stored by setRoutePlanningListener are both
 * notified. A failure reports RESULT_NOT_FOUND to both, and destroy clears the stored listener and
 * cancels tracked calls.
 */
package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.api.services.RoutePlanning;
import com.bramerel.map.mapxusmap.api.services.interfaces.IRoutePlanning;
import com.bramerel.map.mapxusmap.api.services.model.IndoorLatLng;
import com.bramerel.map.mapxusmap.api.services.model.SearchResult;
import com.bramerel.map.mapxusmap.api.services.model.planning.InstructionDto;
import com.bramerel.map.mapxusmap.api.services.model.planning.PathDto;
import com.bramerel.map.mapxusmap.api.services.model.planning.RoutePlanningPoint;
import com.bramerel.map.mapxusmap.api.services.model.planning.RoutePlanningRequest;
import com.bramerel.map.mapxusmap.api.services.model.planning.RoutePlanningResult;
import com.bramerel.map.mapxusmap.api.services.model.planning.RouteResponseDto;
import com.bramerel.map.mapxusmap.services.model.MapServerResult;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Objects;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import retrofit2.Call;

/*
 * Class:methods to require route planning
 */
public final class RoutePlanningImpl extends CallTracker implements IRoutePlanning {

    public static final String TAG = "RoutePlanningImpl";
    public static final Companion Companion = new Companion();

    /**
     * The service is built by RemoteServiceFactory on the first getRoutePlanningRemoteService
     * call, then reused for this object's lifetime.
     */
    public final Lazy<RoutePlanningRemoteService> remoteServiceLazy = LazyKt.lazy(RemoteServiceFactory.INSTANCE);
    /**
     * Stored listener, notified for every request in addition to any per-call listener; while it
     * is null only per-call listeners hear results.
     */
    public RoutePlanning.RoutePlanningResultListener resultListener;

    @Override
    public void destroy() {
        // The listener field is read when a result arrives, so once it is cleared, callbacks that
        // still arrive do not reach the old listener.
        resultListener = null;
        cancelAll();
    }

    @Override
    public boolean route(RoutePlanningPoint fromPoint, RoutePlanningPoint toPoint, Boolean toDoor) {
        return routeWithDoor(fromPoint, toPoint, toDoor.booleanValue());
    }

    @Override
    public boolean route(RoutePlanningPoint fromPoint, RoutePlanningPoint toPoint, String routePlanningLocale,
            Boolean toDoor) {
        return routeWithLocaleAndDoor(fromPoint, toPoint, routePlanningLocale, toDoor.booleanValue());
    }

    @Override
    public boolean route(RoutePlanningPoint fromPoint, RoutePlanningPoint toPoint) {
        return route(new RoutePlanningRequest(fromPoint, toPoint));
    }

    public boolean routeWithDoor(RoutePlanningPoint fromPoint, RoutePlanningPoint toPoint, boolean toDoor) {
        RoutePlanningRequest request = new RoutePlanningRequest(fromPoint, toPoint);
        request.setToDoor(toDoor);
        return route(request);
    }

    @Override
    public boolean route(RoutePlanningPoint fromPoint, RoutePlanningPoint toPoint, String routePlanningLocale) {
        RoutePlanningRequest request = new RoutePlanningRequest(fromPoint, toPoint);
        request.setLocale(routePlanningLocale);
        return route(request);
    }

    public boolean routeWithLocaleAndDoor(RoutePlanningPoint fromPoint, RoutePlanningPoint toPoint,
            String routePlanningLocale, boolean toDoor) {
        RoutePlanningRequest request = new RoutePlanningRequest(fromPoint, toPoint);
        request.setToDoor(toDoor);
        request.setLocale(routePlanningLocale);
        return route(request);
    }

    @Override
    public void setRoutePlanningListener(RoutePlanning.RoutePlanningResultListener routePlanningListener) {
        resultListener = routePlanningListener;
    }

    @Override
    public boolean route(RoutePlanningRequest request, RoutePlanning.RoutePlanningResultListener listener) {
        // A false return means no call was enqueued and no listener will be notified.
        if (!request.validate()) {
            return false;
        }

        // These two checks reject a request that mixes forms: one end given by floor id and the
        // other only by floor, with neither end having both.
        boolean isLatLonFloorIdsPair = request.getFromFloorId() != null && request.getToFloor() != null
                && request.getFromFloor() == null && request.getToFloorId() == null;
        boolean isFloorIdsLatLonPair = request.getFromFloor() != null && request.getToFloorId() != null
                && request.getFromFloorId() == null && request.getToFloor() == null;

        if (isLatLonFloorIdsPair || isFloorIdsLatLonPair) {
            return false;
        }

        Call<MapServerResult<RouteResponseDto>> call;
        // Chooses v1 only when neither floor id is set and at least one floor is; for example
        // fromFloor set, toFloor null and no ids goes to v1, while any floor id, or no floor
        // fields at all, goes to v2.
        if (request.getFromFloorId() == null && request.getToFloorId() == null
                && (request.getFromFloor() != null || request.getToFloor() != null)) {
            // The lat and lon getters are unboxed here, so a null coordinate throws before the
            // call is enqueued.
            call = getRoutePlanningRemoteService().planRoute(
                    request.getFromLat().doubleValue(),
                    request.getFromLon().doubleValue(),
                    request.getFromBuilding(),
                    request.getFromFloor(),
                    request.getToLat().doubleValue(),
                    request.getToLon().doubleValue(),
                    request.getToBuilding(),
                    request.getToFloor(),
                    request.getLocale(),
                    request.getToDoor(),
                    request.getVehicle());
        } else {
            call = getRoutePlanningRemoteService().planRouteV2(
                    request.getFromLat().doubleValue(),
                    request.getFromLon().doubleValue(),
                    request.getFromBuildingId(),
                    request.getFromFloorId(),
                    request.getToLat().doubleValue(),
                    request.getToLon().doubleValue(),
                    request.getToBuildingId(),
                    request.getToFloorId(),
                    request.getLocale(),
                    request.getToDoor(),
                    request.getVehicle());
        }

        // Returning true means only that the call was queued; the outcome arrives later through
        // one of these two callbacks.
        enqueueCall(call, (ignoredCall, response) -> {
            if (response.isSuccessful()) {
                MapServerResult<RouteResponseDto> serverResult = response.body();

                String.format("convertRoutePlanningResult: require route planning return:%s", serverResult);

                // A non-zero server code counts as not found, while a null body falls through to
                // the success branch with a null routeResponseDto and status 0.
                if (serverResult != null && serverResult.getCode() != 0) {
                    notifyNotFound(listener);
                } else {
                    RouteResponseDto routeResponseDto = serverResult != null ? serverResult.getResult() : null;
                    processPaths(routeResponseDto, request);
                    RoutePlanningResult result = new RoutePlanningResult();
                    result.status = 0;
                    result.setRouteResponseDto(routeResponseDto);
                    // The per-call listener is told first and the stored one second, so passing
                    // the stored listener here as well makes it receive the result twice.
                    if (listener != null) {
                        listener.onGetRoutePlanningResult(result);
                    }
                    notifyListener(result);
                }
            } else {
                Objects.toString(response.errorBody());
                notifyNotFound(listener);
            }
            return Unit.INSTANCE;
        }, (ignoredCall, t) -> {
            t.toString();
            notifyNotFound(listener);
            return Unit.INSTANCE;
        });
        return true;
    }

    /**
     * Builds a status-1 result with RESULT_NOT_FOUND and sends it to the per-call listener, if
     * any, and then to the stored listener.
     */
    public final void notifyNotFound(RoutePlanning.RoutePlanningResultListener listener) {
        RoutePlanningResult result = new RoutePlanningResult();
        result.status = 1;
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        if (listener != null) {
            listener.onGetRoutePlanningResult(result);
        }
        RoutePlanning.RoutePlanningResultListener resultListener = this.resultListener;
        if (resultListener != null) {
            resultListener.onGetRoutePlanningResult(result);
        }
    }

    /**
     * Notifies only the stored listener; route calls the per-call listener itself before this.
     */
    public final void notifyListener(RoutePlanningResult result) {
        RoutePlanning.RoutePlanningResultListener resultListener = this.resultListener;
        if (resultListener != null) {
            resultListener.onGetRoutePlanningResult(result);
        }
    }

    /**
     * A null response or a null path list leaves nothing to process; otherwise each path gets its
     * IndoorLatLng points.
     */
    public final void processPaths(RouteResponseDto routeResponseDto, RoutePlanningRequest request) {
        if (routeResponseDto != null) {
            Iterable<PathDto> paths = routeResponseDto.getPaths();
            if (paths != null) {
                for (PathDto pathDto : paths) {
                    addIndoorPoints(pathDto, request);
                }
            }
        }
    }

    /**
     * Builds two lists for a path: each instruction's own points, taken from the coordinates at
     * its interval indices, and a path-level list of start, the first point of each instruction,
     * then end. For example an interval [3, 4, 5] with coordinates[3] = [114.1, 22.3] yields a
     * first point with lat 22.3 and lon 114.1.
     */
    public final void addIndoorPoints(PathDto pathDto, RoutePlanningRequest request) {
        // each coordinate is stored as [lon, lat]
        double[][] coordinates = pathDto.getPoints().getCoordinates();
        LinkedList<IndoorLatLng> points = new LinkedList<>();
        // The endpoints take floor and building ids from the request, and these ids are null for
        // requests sent to v1.
        points.add(new IndoorLatLng(request.getFromFloorId(), request.getFromBuildingId(), request.getFromLat(),
                request.getFromLon()));
        // With zero instructions nothing is added between the endpoints.
        if (pathDto.getInstructions().size() > 0) {
            for (InstructionDto instructionDto : pathDto.getInstructions()) {
                String buildingId = instructionDto.getBuildingId();
                String floorId = instructionDto.getFloorId();
                Integer[] intervals = instructionDto.getInterval();
                ArrayList<IndoorLatLng> floorPoints = new ArrayList<>(intervals.length);
                for (Integer index : intervals) {
                    // Every interval index must fall within coordinates, or an
                    // ArrayIndexOutOfBoundsException escapes from the response callback.
                    double[] array = coordinates[index.intValue()];
                    floorPoints.add(new IndoorLatLng(floorId, buildingId, Double.valueOf(array[1]),
                            Double.valueOf(array[0])));
                }
                instructionDto.setIndoorPoints(floorPoints);
                // Only the instruction's first index enters the path-level list, so an empty
                // interval array throws here.
                Integer start = intervals[0];
                double[] locationArray = coordinates[start.intValue()];
                points.add(new IndoorLatLng(floorId, buildingId, Double.valueOf(locationArray[1]),
                        Double.valueOf(locationArray[0])));
            }
        }
        points.add(new IndoorLatLng(request.getToFloorId(), request.getToBuildingId(), request.getToLat(),
                request.getToLon()));
        // Replaces any indoor points the path already held with start, one point per instruction,
        // and end.
        pathDto.setIndoorPoints(points);
    }

    @Override
    public boolean route(RoutePlanningRequest request) {
        // With a null per-call listener the result goes only to the stored listener.
        return route(request, null);
    }

    public final RoutePlanningRemoteService getRoutePlanningRemoteService() {
        return remoteServiceLazy.getValue();
    }

    /**
     * Empty holder with no members.
     */
    public static final class Companion {
        public Companion() {}
    }
}
