/*
 * Orders PoiInfo entries by ascending distance, treating a negative distance as farthest so that
 * those entries sort after every real distance.
 */
package com.bramerel.barrierfree.page.viewmodel

import com.bramerel.map.mapxusmap.api.services.model.poi.PoiInfo

class NearestDistanceComparator : Comparator<Any> {
    /** 按距离由近到远排序 */
    override fun compare(o1: Any?, o2: Any?): Int {
        val distance1 = (o1 as PoiInfo).distance.let {
            // Negative values become Double.MAX_VALUE. For example, distances 3.0, -2.0 and 1.0
            // sort as 1.0, 3.0, -2.0.
            if (it < 0.0) {
                Double.MAX_VALUE
            } else {
                o1.distance
            }
        }
        val distance2 = (o2 as PoiInfo).distance.let {
            if (it < 0.0) {
                Double.MAX_VALUE
            } else {
                o2.distance
            }
        }
        return compareValues(distance1, distance2)
    }
}
