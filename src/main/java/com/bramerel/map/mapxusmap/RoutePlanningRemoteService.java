/*
 * Declares the two Retrofit GET endpoints for route planning, both returning a MapServerResult
 * wrapping a RouteResponseDto. Both take the same eleven query parameters under the same names.
 * RoutePlanningImpl sends the request's building and floor values to v1 and its building and floor
 * id values to v2.
 */
package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.api.services.model.planning.RouteResponseDto;
import com.bramerel.map.mapxusmap.services.model.MapServerResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RoutePlanningRemoteService {

    @GET("api/v1/route")
    Call<MapServerResult<RouteResponseDto>> planRoute(
            @Query("fromLat") double fromLat,
            @Query("fromLon") double fromLon,
            @Query("fromBuilding") String fromBuilding,
            @Query("fromFloor") String fromFloor,
            @Query("toLat") double toLat,
            @Query("toLon") double toLon,
            @Query("toBuilding") String toBuilding,
            @Query("toFloor") String toFloor,
            @Query("locale") String locale,
            @Query("toDoor") boolean toDoor,
            @Query("vehicle") String vehicle);

    /**
     * The path is relative and has no leading slash, so Retrofit appends it to the base URL's path
     * rather than to its host root.
     */
    @GET("api/v2/route")
    Call<MapServerResult<RouteResponseDto>> planRouteV2(
            @Query("fromLat") double fromLat,
            @Query("fromLon") double fromLon,
            @Query("fromBuilding") String fromBuildingId,
            @Query("fromFloor") String fromFloorId,
            @Query("toLat") double toLat,
            @Query("toLon") double toLon,
            @Query("toBuilding") String toBuildingId,
            @Query("toFloor") String toFloorId,
            @Query("locale") String locale,
            @Query("toDoor") boolean toDoor,
            @Query("vehicle") String vehicle);
}
