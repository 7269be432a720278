package com.bramerel.map.mapxusmap;

import com.bramerel.map.mapxusmap.services.model.CacheVersionDto;

/**
 * version.json supplies the tile version that OfflineCacheManager compares.
 */
public interface CacheVersionService {
    @ke.f_2("version.json")
    ie.b<CacheVersionDto> getCacheVersion();
}
