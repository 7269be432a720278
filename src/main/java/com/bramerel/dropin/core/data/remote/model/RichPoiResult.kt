/*
 * Pairs a list of points of interest with a separately carried total count.
 */
package com.bramerel.dropin.core.data.remote.model

data class RichPoiResult(
    val pois: List<Poi>,
    val total: Int,
)
