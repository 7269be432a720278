/*
 * Holds one version record, defaulting to a new VersionBean rather than null.
 */
package com.bramerel.map.mapxusmap.services.model

data class CacheVersionDto(
    var version: VersionBean = VersionBean()
)
