package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.api.services.model.planning.RouteResponseDto;
import com.bramerel.map.mapxusmap.services.model.MapServerResult;

/**
 * Both methods send the same parameter names. They differ only in path and in which request fields
 * RoutePlanningImpl passes.
 */
public interface RoutePlanningRemoteService {

    /**
     * Receives the request's building and floor fields, chosen only when no floor id is given.
     */
    @ke.f_2("api/v1/route")
    ie.b<MapServerResult<RouteResponseDto>> planRoute(
            @ke.t_2("fromLat") double fromLat,
            @ke.t_2("fromLon") double fromLon,
            @ke.t_2("fromBuilding") String fromBuilding,
            @ke.t_2("fromFloor") String fromFloor,
            @ke.t_2("toLat") double toLat,
            @ke.t_2("toLon") double toLon,
            @ke.t_2("toBuilding") String toBuilding,
            @ke.t_2("toFloor") String toFloor,
            @ke.t_2("locale") String locale,
            @ke.t_2("toDoor") boolean toDoor,
            @ke.t_2("vehicle") String vehicle);

    /**
     * Receives building and floor ids under the same fromBuilding and fromFloor names as v1.
     */
    @ke.f_2("api/v2/route")
    ie.b<MapServerResult<RouteResponseDto>> planRouteV2(
            @ke.t_2("fromLat") double fromLat,
            @ke.t_2("fromLon") double fromLon,
            @ke.t_2("fromBuilding") String fromBuildingId,
            @ke.t_2("fromFloor") String fromFloorId,
            @ke.t_2("toLat") double toLat,
            @ke.t_2("toLon") double toLon,
            @ke.t_2("toBuilding") String toBuildingId,
            @ke.t_2("toFloor") String toFloorId,
            @ke.t_2("locale") String locale,
            @ke.t_2("toDoor") boolean toDoor,
            @ke.t_2("vehicle") String vehicle);
}
