/*
 * Splits a routing PathDto into consecutive drawable route segments, one per floor, outdoor
 * stretch or shuttle ride. The init block walks the instructions once, in order. It keeps filling
 * the current Paragraph while the computed key stays the same and opens a new one when the key
 * changes. Each segment gets a colour type, turning types at its ends and LatLng points. keys
 * records segment order, paragraphs maps each key to its segment, and venueKeyMap maps each key to
 * "outdoor" or a venue-ordinal string.
 */
package com.bramerel.map.mapxusmap.overlay.route

import com.mapbox.mapboxsdk.geometry.LatLng
import com.bramerel.map.mapxusmap.api.services.model.IndoorLatLng
import com.bramerel.map.mapxusmap.api.services.model.planning.InstructionDto
import com.bramerel.map.mapxusmap.api.services.model.planning.PathDto

/**
 * Callers may pass pre-filled collections; the build appends to them, and the first instruction
 * may continue the last key already present.
 */
class PainterPathDto(
    pathDto: PathDto,
    startPoint: IndoorLatLng,
    endPoint: IndoorLatLng,
    private val mutableKeys: MutableList<String> = ArrayList(),
    private val mutableVenueKeyMap: MutableMap<String, String> = LinkedHashMap(),
    private val mutableParagraphs: MutableMap<String, Paragraph> = LinkedHashMap()
) {

    val startPoint = startPoint
    val endPoint = endPoint
    /**
     * These getters return the backing collections typed as read-only, not copies, so they show
     * everything added during init.
     */
    val keys: List<String> get() = mutableKeys

    val paragraphs: Map<String, Paragraph> get() = mutableParagraphs

    val venueKeyMap: Map<String, String> get() = mutableVenueKeyMap

    init {
        dualWithPath(pathDto)
    }

    private fun dualWithPath(dto: PathDto) {
        // Each coordinate is a [longitude, latitude] pair indexed by instruction intervals, hence
        // LatLng(c[1], c[0]) below.
        val coordinateArray: Array<DoubleArray> = dto.points.coordinates
        val instructions: List<InstructionDto> = dto.instructions
        // Holds the segment being filled; it survives across instructions and is only replaced
        // when the key changes.
        var paragraph: Paragraph? = null

        instructions.forEach { instruction ->
            var key: String? = mutableKeys.lastOrNull()
            if (key == null) key = ""
            val floor = instruction.floorId ?: instruction.floor
            // A missing building, floor, venue or ordinal makes the key "outdoor"; otherwise it is
            // floorId, or for example "b1-L2" from buildingId "b1" and floor "L2" when floorId is
            // null.
            var currentKey =
                if (instruction.buildingId.isNullOrBlank() || floor.isNullOrBlank() || instruction.venueId.isNullOrBlank() || instruction.ordinal.isNullOrBlank()) "outdoor" else if(instruction.floorId!=null) instruction.floorId!! else
                    String.format("%s-%s",instruction.buildingId,instruction.floor)

            // 路线过程中不同交通工具 使用不同交通工具分段
            when (instruction.sign) {
                104,
                105,
                106,
                107 -> {
                    // The prefix gives a shuttle ride its own segment, separate from walking on
                    // the same base key.
                    currentKey = "ShuttleBus-$currentKey"
                }
            }

            // 延续上一段时沿用其key，否则按已有同前缀key的数量加后缀
            if (key.isNotBlank() && (key == currentKey || key.matches(Regex(Regex.escape(currentKey) + "-\\d+")))) {
                // The same key, or it with a count suffix, keeps running, e.g. last key "b1-L2-1"
                // continues for "b1-L2".
                currentKey = key
            } else {
                // Counts earlier keys with this prefix. With keys [outdoor, b1-L2], going outdoors
                // again gives count 1 and the key "outdoor-1". With [outdoor, b1-L2, outdoor-1,
                // b1-L2-1], it gives "outdoor-2".
                val count = mutableKeys.count { s: String -> s.startsWith(currentKey) }
                if (count != 0) {
                    currentKey = "$currentKey-$count"
                }
            }

            // Rewritten on every instruction, so the segment's last instruction decides. Keys
            // starting with "ShuttleBus-" don't start with "outdoor" and take the venue-ordinal
            // form.
            if (currentKey.startsWith("outdoor", true)) {
                mutableVenueKeyMap[currentKey] = "outdoor"
            } else {
                mutableVenueKeyMap[currentKey] = String.format("%s-%s",instruction.venueId,instruction.ordinal)
            }
            // A new segment inherits its start type from the previous segment's end type. The
            // first segment, whose previous key "" has no paragraph, starts as StartEndPoint.
            if (key != currentKey) {
                val paragraphOld = paragraphs[key]
                paragraph = Paragraph(
                    key = currentKey,
                    venueId = instruction.venueId,
                    buildingId = instruction.buildingId,
                    floor = instruction.floor,
                    ordinal = instruction.ordinal,
                    floorId = instruction.floorId,
                    startPointType = if (paragraphOld != null) paragraphOld.endPointType else ParagraphTurningType.StartEndPoint
                )
                when (instruction.sign) {
                    // Signs 200 and 201 mark both sides of the boundary as a building gate.
                    200, 201 -> {
                        paragraph!!.startPointType = ParagraphTurningType.BuildingGate
                        paragraphOld?.let {
                            it.endPointType = ParagraphTurningType.BuildingGate
                        }

                    }
                }
                mutableParagraphs[paragraph!!.key!!] = paragraph!!
                mutableKeys.add(currentKey)
            }
            // Set on every instruction, so the last one wins: 2 for shuttle signs, 0 for outdoor
            // keys, 1 otherwise.
            when (instruction.sign) {
                104,
                105,
                106,
                107 -> {
                    paragraph?.lineColorType = 2
                }
                else -> {
                    if (currentKey.startsWith("outdoor", true)) paragraph?.lineColorType = 0
                    else paragraph?.lineColorType = 1
                }
            }

            // 跨楼层的设施类型
            if ((paragraph != null && instruction.sign == -100) || instruction.sign == 100) {
                val otherType = instruction.type
                if (otherType.equals("elevator", true) && instruction.sign == 100) {
                    //上行电梯
                    paragraph!!.endPointType = ParagraphTurningType.ElevatorUp
                } else if (otherType.equals("elevator", true)
                    && instruction.sign == -100
                ) {
                    //下行电梯
                    paragraph!!.endPointType = ParagraphTurningType.ElevatorDown
                } else if (otherType.equals("escalator", true)
                    && instruction.sign == 100
                ) {
                    //上行扶梯
                    paragraph!!.endPointType = ParagraphTurningType.EscalatorUp
                } else if (otherType.equals("escalator", true)
                    && instruction.sign == -100
                ) {
                    //下行扶梯
                    paragraph!!.endPointType = ParagraphTurningType.EscalatorDown
                } else if (otherType.equals("ramp", true) && instruction.sign == 100) {
                    //上行坡道
                    paragraph!!.endPointType = ParagraphTurningType.RampUp

                } else if (otherType.equals("ramp", true) && instruction.sign == -100) {
                    //下行坡道
                    paragraph!!.endPointType = ParagraphTurningType.RampDown
                } else if (otherType.equals("stairs", true)
                    && instruction.sign == 100
                ) {
                    //上行楼梯
                    paragraph!!.endPointType = ParagraphTurningType.StairsUp
                } else if (otherType.equals("stairs", true)
                    && instruction.sign == -100
                ) {
                    //下行楼梯
                    paragraph!!.endPointType = ParagraphTurningType.StairsDown
                }
                // A floor-changing instruction adds just its first coordinate, and only to a
                // segment that has no points yet.
                if (paragraph?.points?.isEmpty() == true) {
                    val location: LatLng =
                        LatLng(coordinateArray[instruction.interval[0]][1], coordinateArray[instruction.interval[0]][0])
                    paragraph?.points?.add(location)
                }
            } else {
                // Other instructions: signs 200 and 201 end the segment at a building gate and
                // sign 4 sets StartEndPoint; any other sign leaves the end type unchanged.
                when (instruction.sign) {
                    200, 201 -> {
                        paragraph?.endPointType = ParagraphTurningType.BuildingGate
                    }
                    4 -> paragraph?.endPointType = ParagraphTurningType.StartEndPoint
                }
                val i = instruction.interval[0]
                val j = instruction.interval[1]
                val list = mutableListOf<LatLng>()
                // The range is inclusive: interval [3, 5] adds coordinates 3, 4 and 5.
                for (l in i..j) {
                    val latLng: LatLng = LatLng(coordinateArray[l][1], coordinateArray[l][0])
                    list.add(latLng)
                }
                paragraph?.points?.addAll(list)
            }
        }
    }
}
