/*
 * Data class holding a mutable tile number that defaults to zero.
 */
package com.bramerel.map.mapxusmap.services.model

data class VersionBean(
    var tile: Int = 0
)
