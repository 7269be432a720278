/*
 * Retrofit declarations of the building endpoints, each answering with a MapServerResult that
 * wraps IndoorBuildingDataResult. Two of them fetch a single building, either by the building's
 * own id or by one of its floor ids in the path. The three searches share the api/v3/buildings
 * path and differ only in their query parameters.
 */
package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.services.model.IndoorBuildingDataResult;
import com.bramerel.map.mapxusmap.services.model.MapServerResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface BuildingApi {

    @GET("api/v3/buildings/{buildingId}")
    Call<MapServerResult<IndoorBuildingDataResult>> fetchBuildingById(
            @Path("buildingId") String buildingId);

    @GET("api/v3/buildings/floors/{floorId}")
    Call<MapServerResult<IndoorBuildingDataResult>> fetchBuildingByFloorId(
            @Path("floorId") String floorId);

    /**
     * Retrofit leaves out any query parameter passed as null, so a null keywords sends only offset
     * and page.
     */
    @GET("api/v3/buildings")
    Call<MapServerResult<IndoorBuildingDataResult>> searchBuildings(
            @Query("keywords") String keywords,
            @Query("offset") int offset,
            @Query("page") int page);

    @GET("api/v3/buildings")
    Call<MapServerResult<IndoorBuildingDataResult>> searchBuildingsByBbox(
            @Query("keywords") String keywords,
            @Query("bbox") String bbox,
            @Query("offset") int offset,
            @Query("page") int page);

    @GET("api/v3/buildings")
    Call<MapServerResult<IndoorBuildingDataResult>> searchBuildingsByCenter(
            @Query("keywords") String keywords,
            @Query("center") String center,
            @Query("distance") double distance,
            @Query("offset") int offset,
            @Query("page") int page);
}
