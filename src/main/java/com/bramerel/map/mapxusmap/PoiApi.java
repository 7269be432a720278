/*
 * Declares the Retrofit GET endpoints for POI categories, POI searches and POI lookup by id. Each
 * method only builds a Call whose body is parsed into a MapServerResult; nothing is sent until the
 * Call is run, for example through CallTracker.enqueueCall. Retrofit leaves out @Query parameters
 * passed as null, while the int parameters are always sent. Many parameters are adjacent Strings
 * in a different order per method, so callers must match the declared order exactly.
 */
package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.api.services.model.poi.PoiCategoryInfo;
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiInfo;
import com.bramerel.map.mapxusmap.services.model.MapServerResult;
import com.bramerel.map.mapxusmap.services.model.PoiInfoDataResult;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PoiApi {

    /**
     * Version 1 filters by buildingId and a floor value, not by floorId.
     */
    @GET("api/v1/categories/pois")
    Call<MapServerResult<List<PoiCategoryInfo>>> getPoiCategories(@Query("buildingId") String buildingId,
                                                                  @Query("floor") String floor);

    /**
     * Version 2 filters by venueId, buildingId and floorId; any of them may be null to drop that
     * filter.
     */
    @GET("api/v2/categories/pois")
    Call<MapServerResult<List<PoiCategoryInfo>>> getPoiCategoriesV2(@Query("venueId") String venueId,
                                                                    @Query("buildingId") String buildingId,
                                                                    @Query("floorId") String floorId);

    /**
     * Four search methods share the api/v3/pois path and differ only in the query names they send.
     * This one uses floor rather than floorId and has no venue filter; offset and page are sent
     * for every request.
     */
    @GET("api/v3/pois")
    Call<MapServerResult<PoiInfoDataResult>> searchPois(@Query("category") String category,
                                                                       @Query("keywords") String keywords,
                                                                       @Query("buildingId") String buildingId,
                                                                       @Query("floor") String floor, @Query("offset") int offset,
                                                                       @Query("page") int page);

    /**
     * Here venueId comes second, before keywords, unlike searchPoisInBbox where keywords come
     * first.
     */
    @GET("api/v3/pois")
    Call<MapServerResult<PoiInfoDataResult>> searchPoisInVenue(@Query("category") String category,
                                                               @Query("venueId") String venueId,
                                                               @Query("keywords") String keywords,
                                                               @Query("buildingId") String buildingId,
                                                               @Query("floorId") String floorId,
                                                               @Query("offset") int offset, @Query("page") int page);

    /**
     * bbox is sent as one string, so the caller must format the box before the call.
     */
    @GET("api/v3/pois")
    Call<MapServerResult<PoiInfoDataResult>> searchPoisInBbox(@Query("category") String category,
                                                              @Query("keywords") String keywords,
                                                              @Query("venueId") String venueId,
                                                              @Query("buildingId") String buildingId,
                                                              @Query("floorId") String floorId,
                                                              @Query("bbox") String bbox, @Query("offset") int offset,
                                                              @Query("page") int page);

    /**
     * Adds center, sort and distance to the venue, building and floor filters; distance is always
     * sent, even as 0.
     */
    @GET("api/v3/pois")
    Call<MapServerResult<PoiInfoDataResult>> searchPoisNearby(@Query("category") String category,
                                                              @Query("keywords") String keywords,
                                                              @Query("center") String center,
                                                              @Query("venueId") String venueId,
                                                              @Query("buildingId") String buildingId,
                                                              @Query("floorId") String floorId,
                                                              @Query("sort") String sort,
                                                              @Query("distance") int distance,
                                                              @Query("offset") int offset,
                                                              @Query("page") int page);

    /**
     * Returns a plain list of POIs rather than a paged result, filtered by angle, center, distance
     * and distanceSearchType.
     */
    @GET("api/v3/pois/orientation")
    Call<MapServerResult<List<PoiInfo>>> getOrientationPois(@Query("angle") int angle,
                                                            @Query("buildingId") String buildingId,
                                                            @Query("floorId") String floorId,
                                                            @Query("center") String center,
                                                            @Query("distance") int distance,
                                                            @Query("distanceSearchType") String distanceSearchType);

    /**
     * Same endpoint as getOrientationPois, but the floor is given as floor instead of floorId.
     */
    @GET("api/v3/pois/orientation")
    Call<MapServerResult<List<PoiInfo>>> getOrientationPoisByFloor(@Query("angle") int angle,
                                                                   @Query("buildingId") String buildingId,
                                                                   @Query("floor") String floor,
                                                                   @Query("center") String center,
                                                                   @Query("distance") int distance,
                                                                   @Query("distanceSearchType") String distanceSearchType);

    /**
     * poiId is put into the path; Retrofit percent-encodes reserved characters in it by default.
     */
    @GET("api/v3/pois/{ids}")
    Call<MapServerResult<PoiInfoDataResult>> getPoiById(@Path("ids") String poiId);
}
