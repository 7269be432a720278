/*
 * Ranks PoiInfo entries by the first string in exits found in their default name, with unmatched
 * entries last. A matched name containing "EXC1" skips that index: it moves to the front, or to
 * the last slot when it also contains "EXC10a".
 */
package com.bramerel.barrierfree.page.viewmodel

import com.bramerel.map.mapxusmap.api.services.model.poi.PoiInfo

class NearByInVenueExitFallbackComparator(
    private val exits: List<String>,
    private val viewModel: BrowseViewModel
) : Comparator<Any> {
    /** 按顺序排列出口,将指定的出口设置为第一个*/
    override fun compare(o1: Any?, o2: Any?): Int {
        // The name must first match some string in exits before the "EXC1" override applies.
        // Otherwise the rank is exits.size.
        val order1 = exits.withIndex().firstOrNull {
            (o1 as PoiInfo).nameDefault.contains(it.value)
        }?.let { indexedValue ->
            if ((o1 as PoiInfo).nameDefault.contains("EXC1")) {
                if (o1.nameDefault.contains("EXC10a")) exits.lastIndex else 0
            } else {
                indexedValue.index
            }
        } ?: exits.size
        
        val order2 = exits.withIndex().firstOrNull {
            (o2 as PoiInfo).nameDefault.contains(it.value)
        }?.let { indexedValue ->
            if ((o2 as PoiInfo).nameDefault.contains("EXC1")) {
                if (o2.nameDefault.contains("EXC10a")) exits.lastIndex else 0
            } else {
                indexedValue.index
            }
        } ?: exits.size
        
        return order1.compareTo(order2)
    }
}
