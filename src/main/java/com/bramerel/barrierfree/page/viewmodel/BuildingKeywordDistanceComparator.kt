/*
 * Orders PoiItem values by ascending distance, and either argument being null throws because of
 * the non-null assertions.
 */
package com.bramerel.barrierfree.page.viewmodel

import com.bramerel.barrierfree.page.model.PoiItem

class BuildingKeywordDistanceComparator : Comparator<PoiItem> {
    
    override fun compare(o1: PoiItem?, o2: PoiItem?): Int {
        return compareValues(o1!!.distance, o2!!.distance)
    }
}
