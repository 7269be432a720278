/*
 * Splits a planned path into straight segments and groups them by a building-and-floor key, so
 * that a position is matched only against the route on its own floor. The constructor walks the
 * instructions in order and cuts each instruction's coordinates into consecutive segments. It
 * appends those segments to the list for that instruction's key. An instruction next to one whose
 * sign is -100 or 100 also takes that neighbour's segments under its own key. floorIdMap records
 * the key for each floor id, and endPoint is the last indoor point of the path.
 */
package com.bramerel.map.mapxusmap.overlay.navi

import com.bramerel.map.mapxusmap.api.map.model.LatLng
import com.bramerel.map.mapxusmap.api.services.model.planning.InstructionDto
import com.bramerel.map.mapxusmap.api.services.model.planning.PathDto
import com.bramerel.map.mapxusmap.overlay.model.BramerelLineSegment
import com.bramerel.map.mapxusmap.overlay.utils.FeatureUtils

class NavigationPathDto (pathDto: PathDto){
    companion object {
        /**
         * generate the key of the line segments from the building id and the floor
         * */
        @JvmStatic
        fun generateKeyUsingBuildingIdAndFloor(buildingId: String?, floor: String?): String {
            // A missing or blank part makes the key "outdoor"; building "B1" on floor "L2" gives
            // "B1-L2", the same form the route adsorber builds from a location.
            return if(buildingId.isNullOrBlank() || floor.isNullOrBlank()) "outdoor" else "$buildingId-$floor"
        }
    }
    private val lineSegmentMaps = mutableMapOf<String, List<BramerelLineSegment>>()
    val floorIdMap = mutableMapOf<String,String>("outdoor" to "outdoor")

    val endPoint : LatLng

    init {
        // indoorPoints must be non-empty, otherwise last() throws during construction.
        val lastIndoorPoint = pathDto.indoorPoints.last()
        endPoint = LatLng(lastIndoorPoint.lat.toDouble(),lastIndoorPoint.lon.toDouble())
        val instructionDtoList = pathDto.instructions
        val coordinates = pathDto.points.coordinates
        instructionDtoList.forEachIndexed { index, currentInstruction ->
            // 转弯处，只加到当前的楼层
            val key = generateKeyUsingBuildingIdAndFloor(currentInstruction.buildingId,currentInstruction.floor)
            //算方向引擎是打开电梯时，应该楼层是flowId
            if (currentInstruction.floorId != null) {
                floorIdMap[currentInstruction.floorId!!] = key
            }
            var lastInstruction: MutableList<BramerelLineSegment> = mutableListOf()
            if (index - 1 in instructionDtoList.indices) {
                val previousInstruction = instructionDtoList[index - 1]
                // 获取打开电梯的索引
                if (previousInstruction.sign == -100 || previousInstruction.sign == 100) {
                    // Neighbour segments go under the current key, so one segment can sit under
                    // two keys or twice in one list; the strict comparison in the nearest-segment
                    // search keeps repeats from changing the chosen segment.
                    lastInstruction = breakUpLineSegmentWithInstruction(previousInstruction, index - 1, coordinates).toMutableList()
                }
            }
            val currentLineSegments = breakUpLineSegmentWithInstruction(currentInstruction, index, coordinates)
            var nextLineSegments: MutableList<BramerelLineSegment> = mutableListOf()
            if (index + 1 < instructionDtoList.size) {
                val nextInstruction = instructionDtoList[index + 1]
                if (nextInstruction.sign == -100 || nextInstruction.sign == 100) {
                    nextLineSegments = breakUpLineSegmentWithInstruction(nextInstruction, index + 1, coordinates).toMutableList()
                }
            }
            // Appending rather than replacing keeps the segments of earlier instructions on the
            // same floor, in instruction order.
            val oldList = lineSegmentMaps[key]?: mutableListOf()
            val newList = mutableListOf<BramerelLineSegment>()
            newList.addAll(oldList)
            newList.addAll(lastInstruction)
            newList.addAll(currentLineSegments)
            newList.addAll(nextLineSegments)
            lineSegmentMaps[key] = newList
        }
    }

    private fun breakUpLineSegmentWithInstruction(
        currentInstruction: InstructionDto,
        index: Int,
        coordinates: Array<DoubleArray>,
    ): List<BramerelLineSegment> {
        if (coordinates.isEmpty()) {
            return listOf()
        }
        val currentInstructionCoordinates = FeatureUtils.getCurrentInstructionCoordinates(
            currentInstruction,
            coordinates
        )
        // A single coordinate becomes a zero-length segment, which the projection code maps to
        // that point.
        if (currentInstructionCoordinates.size == 1) {
            val coord = currentInstructionCoordinates.last()
            // Coordinates are stored longitude first, so index 1 is the latitude.
            val latLng = LatLng(coord[1], coord[0])
            return listOf(BramerelLineSegment(latLng, latLng, index))
        }
        // Every coordinate except the last starts a segment; points p0, p1, p2 give (p0,p1) and
        // (p1,p2), each tagged with this instruction's index.
        val segmentStarts = mutableListOf<DoubleArray>()
        currentInstructionCoordinates.forEachIndexed { coordinateIndex, it ->
            if (coordinateIndex + 1 < currentInstructionCoordinates.size) {
                segmentStarts.add(it)
            }
        }
        val routeSegments = segmentStarts.mapIndexed { coordinateIndex, it ->
            val coord1 = it
            val latLng1 = LatLng(coord1[1], coord1[0])
            val coord2 = currentInstructionCoordinates[coordinateIndex + 1]
            val latLng2 = LatLng(coord2[1], coord2[0])
            BramerelLineSegment(latLng1, latLng2, index)
        }
        return routeSegments
    }

    /**
     * Null when no instruction produced this key.
     */
    fun getlineSegmentWithKey(key: String): List<BramerelLineSegment>? {
        return lineSegmentMaps[key]
    }
}
