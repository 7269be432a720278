package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.services.model.IndoorBuildingDataResult;
import com.bramerel.map.mapxusmap.services.model.MapServerResult;

/**
 * Same layout as VenueApi, for buildings. The floor path gives building data from a floor id
 * alone.
 */
public interface BuildingApi {

    @ke.f_2("api/v3/buildings/{buildingId}")
    ie.b<MapServerResult<IndoorBuildingDataResult>> fetchBuildingById(
            @ke.s_2("buildingId") String buildingId);

    @ke.f_2("api/v3/buildings/floors/{floorId}")
    ie.b<MapServerResult<IndoorBuildingDataResult>> fetchBuildingByFloorId(
            @ke.s_2("floorId") String floorId);

    @ke.f_2("api/v3/buildings")
    ie.b<MapServerResult<IndoorBuildingDataResult>> searchBuildings(
            @ke.t_2("keywords") String keywords,
            @ke.t_2("offset") int offset,
            @ke.t_2("page") int page);

    @ke.f_2("api/v3/buildings")
    ie.b<MapServerResult<IndoorBuildingDataResult>> searchBuildingsByBbox(
            @ke.t_2("keywords") String keywords,
            @ke.t_2("bbox") String bbox,
            @ke.t_2("offset") int offset,
            @ke.t_2("page") int page);

    @ke.f_2("api/v3/buildings")
    ie.b<MapServerResult<IndoorBuildingDataResult>> searchBuildingsByCenter(
            @ke.t_2("keywords") String keywords,
            @ke.t_2("center") String center,
            @ke.t_2("distance") double distance,
            @ke.t_2("offset") int offset,
            @ke.t_2("page") int page);
}
