/*
 * Declares one GET of version.json, resolved against the base URL the factory sets, that returns a
 * CacheVersionDto.
 */
package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.services.model.CacheVersionDto;

import retrofit2.Call;
import retrofit2.http.GET;

public interface CacheVersionService {
    @GET("version.json")
    Call<CacheVersionDto> getCacheVersion();
}
