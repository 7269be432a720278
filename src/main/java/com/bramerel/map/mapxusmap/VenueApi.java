package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.services.model.MapServerResult;
import com.bramerel.map.mapxusmap.services.model.VenueDataResult;

/**
 * Each method returns a call for one endpoint. The three search methods share "api/v3/venues" and
 * differ only in which parameters they carry.
 */
public interface VenueApi {

    @ke.f_2("api/v3/venues/{venueId}")
    public ie.b<MapServerResult<VenueDataResult>> fetchVenueById(
            @ke.s_2("venueId") String venueId);

    @ke.f_2("api/v3/venues")
    public ie.b<MapServerResult<VenueDataResult>> searchVenues(
            @ke.t_2("keywords") String keywords,
            @ke.t_2("offset") int offset,
            @ke.t_2("page") int page);

    @ke.f_2("api/v3/venues")
    public ie.b<MapServerResult<VenueDataResult>> searchVenuesByCenter(
            @ke.t_2("keywords") String keywords,
            @ke.t_2("center") String center,
            @ke.t_2("distance") double distance,
            @ke.t_2("offset") int offset,
            @ke.t_2("page") int page);

    @ke.f_2("api/v3/venues")
    public ie.b<MapServerResult<VenueDataResult>> searchVenuesByBbox(
            @ke.t_2("keywords") String keywords,
            @ke.t_2("bbox") String bbox,
            @ke.t_2("offset") int offset,
            @ke.t_2("page") int page);
}
