/*
 * Mutable record for one route segment: its key, venue, building, floor and ordinal, colour type,
 * start and end turning types, and points. The chained setters return the same instance, so
 * several fields can be set in one expression.
 */
package com.bramerel.map.mapxusmap.overlay.route

import com.mapbox.mapboxsdk.geometry.LatLng

/**
 * 分段信息
 **/
data class Paragraph(
    var key: String? = null,
    var lineColorType:Int? = null,
    var venueId: String? = null,
    var buildingId: String? = null,
    var floor: String? = null,
    var floorId: String? = null,
    var ordinal:String? = null,
    var startPointType: ParagraphTurningType? = null,
    var endPointType: ParagraphTurningType? = null,
    var points: MutableList<LatLng> = mutableListOf<LatLng>(),
)  {
    /**
     * Returns this, not a copy, so chained calls all change one object.
     */
    fun setKey(key: String?): Paragraph {
        this.key = key
        return this
    }


    fun setBuildingId(buildingId: String?): Paragraph {
        this.buildingId = buildingId
        return this
    }

    fun setFloor(floor: String?): Paragraph {
        this.floor = floor
        return this
    }

    fun setEndPointType(endPointType: ParagraphTurningType?): Paragraph {
        this.endPointType = endPointType
        return this
    }

    /**
     * Copies the argument into a new mutable list, so later changes to the caller's list don't
     * reach this segment.
     */
    fun setPoints(points: List<LatLng>): Paragraph {
        this.points = points.toMutableList()
        return this
    }

    fun setFloorId(floorId: String?): Paragraph {
        this.floorId = floorId
        return this
    }

    fun setStartPointType(startPointType: ParagraphTurningType?): Paragraph {
        this.startPointType = startPointType
        return this
    }


}
