/*
 * Orders elements by ascending PoiInfo distance, and any element that is not a PoiInfo makes the
 * cast throw.
 */
package com.bramerel.barrierfree.page.viewmodel

import com.bramerel.map.mapxusmap.api.services.model.poi.PoiInfo

class PoiInVenueDistanceComparator : Comparator<Any> {
    /** 按距离从近到远排序 */
    override fun compare(o1: Any?, o2: Any?): Int {
        return compareValues((o1 as PoiInfo).distance, (o2 as PoiInfo).distance)
    }
}
