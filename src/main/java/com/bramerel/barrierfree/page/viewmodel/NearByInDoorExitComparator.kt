/*
 * Ranks PoiInfo entries by the position of the first string in exits that their default name
 * contains. Entries matching earlier strings sort first, and unmatched entries sort last.
 */
package com.bramerel.barrierfree.page.viewmodel

import com.bramerel.map.mapxusmap.api.services.model.poi.PoiInfo

class NearByInDoorExitComparator(
    private val exits: List<String>,
    private val viewModel: BrowseViewModel
) : Comparator<Any> {
    /** 按顺序排列出口,将指定的出口设置为第一个*/
    override fun compare(o1: Any?, o2: Any?): Int {
        // An entry matching no string gets exits.size, one past the last index. For example, with
        // exits ["A","B"], "Exit B" ranks 1 and "Lift" ranks 2.
        val order1 = exits.withIndex().firstOrNull {
            (o1 as PoiInfo).nameDefault.contains(it.value)
        }?.index ?: exits.size
        
        val order2 = exits.withIndex().firstOrNull {
            (o2 as PoiInfo).nameDefault.contains(it.value)
        }?.index ?: exits.size
        
        return order1.compareTo(order2)
    }
}
