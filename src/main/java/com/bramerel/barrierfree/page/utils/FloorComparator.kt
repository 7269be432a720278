/*
 * Orders PoiInfo values by how many floors they are from the current floor, nearest first, and on
 * a tie puts the lower floor first. floorMap turns floor names into numbers; a POI whose floor is
 * missing from it counts as floor 0, and an unknown current floor counts as 1.
 */
package com.bramerel.barrierfree.page.utils

import com.bramerel.map.mapxusmap.api.services.model.poi.PoiInfo

import kotlin.math.abs

class FloorComparator(val floorMap: Map<String, Int>?, currentFloorName: String = "") : Comparator<PoiInfo> {

    var currentFloor: Int = 1
    init {
        if(floorMap != null){
            this.currentFloor = floorMap[currentFloorName]?: 1
        }
    }
    override fun compare(aPoiInfo: PoiInfo, bPoiInfo: PoiInfo): Int {
        val aFloor = floorMap?.get(aPoiInfo.floor) ?: 0
        val bFloor = floorMap?.get(bPoiInfo.floor) ?: 0
        // an underground (negative) floor is as far as its depth plus the current floor
        val aBoolean = if (bFloor < 0) true else false
        val bBoolean = if (aFloor < 0) abs(aFloor) + currentFloor else abs(aFloor - currentFloor)
        val abs = abs(bBoolean)
        val abs1 = kotlin.math.abs(abs)
        val a = if (aBoolean == true) kotlin.math.abs(bFloor) + currentFloor else kotlin.math.abs(bFloor - currentFloor)
        val b =  kotlin.math.abs(a)
        // With a current floor of 2, a POI on -1 is 3 away and one on 4 is 2 away, so the POI on
        // floor 4 sorts first.
        val res = if (abs1 > b) 1 else if (abs1 < b) -1 else if (aFloor < bFloor) -1 else if (aFloor > bFloor) 1 else 0
        return res
    }
}
