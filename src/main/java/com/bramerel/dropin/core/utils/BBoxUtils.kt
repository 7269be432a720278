package com.bramerel.dropin.core.utils

import com.bramerel.map.mapxusmap.api.services.model.Bbox

object BBoxUtils {
    /**
     * The bbox query value: "minLon,minLat,maxLon,maxLat", longitude first.
     */
    fun generateBBoxString(bbox: Bbox): String = "${bbox.minLon},${bbox.minLat},${bbox.maxLon},${bbox.maxLat}"
}
