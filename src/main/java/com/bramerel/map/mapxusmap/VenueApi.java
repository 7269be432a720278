/*
 * Retrofit declarations of the venue endpoints. One fetches a venue by id in the path, and three
 * search variants share api/v3/venues and differ only in their query parameters. Each answers with
 * a MapServerResult that wraps VenueDataResult.
 */
package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.services.model.MapServerResult;
import com.bramerel.map.mapxusmap.services.model.VenueDataResult;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface VenueApi {

    @GET("api/v3/venues/{venueId}")
    public Call<MapServerResult<VenueDataResult>> fetchVenueById(
            @Path("venueId") String venueId);

    @GET("api/v3/venues")
    public Call<MapServerResult<VenueDataResult>> searchVenues(
            @Query("keywords") String keywords,
            @Query("offset") int offset,
            @Query("page") int page);

    /**
     * center is a "longitude,latitude" string built by VenueSearchImpl, and distance is sent as a
     * plain number. Retrofit leaves a null keywords out of the query.
     */
    @GET("api/v3/venues")
    public Call<MapServerResult<VenueDataResult>> searchVenuesByCenter(
            @Query("keywords") String keywords,
            @Query("center") String center,
            @Query("distance") double distance,
            @Query("offset") int offset,
            @Query("page") int page);

    @GET("api/v3/venues")
    public Call<MapServerResult<VenueDataResult>> searchVenuesByBbox(
            @Query("keywords") String keywords,
            @Query("bbox") String bbox,
            @Query("offset") int offset,
            @Query("page") int page);
}
