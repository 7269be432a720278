/*
 * Orders PoiInfo objects by ascending distance using compareValues.
 */
package com.bramerel.barrierfree.page.viewmodel

import com.bramerel.map.mapxusmap.api.services.model.poi.PoiInfo

class PoiInfoDistanceComparator : Comparator<PoiInfo> {
    override fun compare(o1: PoiInfo, o2: PoiInfo): Int {
        return compareValues(o1.distance, o2.distance)
    }
}
