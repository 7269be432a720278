/*
 * Trims a planned route so that it starts from the user's current position, then redraws it. The
 * constructor converts the original path's [longitude, latitude] coordinates into LatLng points.
 * cutFromTheLocationProjection picks the line segments stored in navigationPathDto for the
 * location's floor key and finds the nearest one. It then locates that segment in the points and
 * builds a new PathDto from there on, shifting each instruction interval to match.
 * fillIndoorPoints must run on that new path before updateSource, because updateSource reads the
 * path's first and last indoor points to notify the listener and refresh the map sources.
 */
package com.bramerel.map.mapxusmap.overlay.navi

import com.mapbox.geojson.FeatureCollection
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.bramerel.map.mapxusmap.api.map.model.LatLng
import com.bramerel.map.mapxusmap.api.map.utils.MeasureUtil
import com.bramerel.map.mapxusmap.api.services.model.IndoorLatLng
import com.bramerel.map.mapxusmap.api.services.model.planning.InstructionDto
import com.bramerel.map.mapxusmap.api.services.model.planning.LineString
import com.bramerel.map.mapxusmap.api.services.model.planning.PathDto
import com.bramerel.map.mapxusmap.overlay.route.PainterPathDto
import com.bramerel.map.mapxusmap.overlay.utils.FeatureUtils
import com.bramerel.map.mapxusmap.positioning.IndoorLocation

/**
 * Every cut starts again from originalPath and originalPoints, which this class never changes, so
 * successive cuts do not stack on one another.
 */
class RouteShortener(private val navigationPathDto: NavigationPathDto, private val originalPath: PathDto,
                     indoorPoints: List<IndoorLatLng>) {

    interface OnPathChangeListener {
        fun onPathChange(path: PathDto?)
    }

    /**
     * Holds the route vertices in path order. Index i here matches index i of
     * originalPath.points.coordinates, which is what instruction intervals index into.
     */
    private val originalPoints: List<LatLng>

    private var onPathChangeListener: OnPathChangeListener? = null

    /**
     * Builds the cut path's indoorPoints in this order: the original path's first indoor point,
     * then the start point of each instruction, then the original path's last indoor point. It
     * also gives each instruction its own indoorPoints list. Coordinates are read as [longitude,
     * latitude].
     */
    private fun fillIndoorPoints(cutPathDto: PathDto, originalPathDto: PathDto) {
        val coordinateList = cutPathDto.points.coordinates
        val instructionDtoList = cutPathDto.instructions
        val indoorPointsList = ArrayList<IndoorLatLng>()
        val originIndoorPointsList = originalPathDto.indoorPoints
        val firstIndoorPoint = originIndoorPointsList.first()
        indoorPointsList.add(IndoorLatLng(firstIndoorPoint.floorId, firstIndoorPoint.buildingId,
            firstIndoorPoint.lat, firstIndoorPoint.lon))
        instructionDtoList.forEach {
            val building = it.buildingId
            val floor = it.floorId
            val indoorPoints = ArrayList<IndoorLatLng>()
            // Creates one point for each index listed in the interval. Here the interval holds
            // only the start and end indices, so each instruction gets two points.
            it.interval.forEach { idx ->
                val coordinates = coordinateList[idx]
                indoorPoints.add(IndoorLatLng(floor, building,
                    coordinates[1], coordinates[0]))
            }
            it.indoorPoints = indoorPoints

            val coordinate = coordinateList[it.interval[0]]
            val indoorPoint = IndoorLatLng(floor, building, coordinate[1], coordinate[0])
            indoorPointsList.add(indoorPoint)
        }
        val lastIndoorPoint = originalPathDto.indoorPoints.last()
        val indoorPoint = IndoorLatLng(lastIndoorPoint.floorId, lastIndoorPoint.buildingId, lastIndoorPoint.lat, lastIndoorPoint.lon)
        indoorPointsList.add(indoorPoint)
        cutPathDto.indoorPoints = indoorPointsList
    }

    /**
     * Notifies the listener first, so it runs even when no map or style is available. The first
     * element of the feature pair feeds the route line source and the second feeds the connector
     * source. If either source is missing from the style, that source is skipped without error.
     */
    private fun updateSource(pathDto: PathDto, map: MapboxMap?) {
        onPathChangeListener?.onPathChange(pathDto)

        val indoorPointsList = pathDto.indoorPoints
        // This requires fillIndoorPoints to have filled the list already; an empty list would
        // throw here.
        val startPoint = indoorPointsList[0]
        val endPoint = indoorPointsList[indoorPointsList.size - 1]

        val painterPathDto = PainterPathDto(pathDto, startPoint, endPoint)
        val routeFeatures = FeatureUtils.createFeatureByPainterPathDto(painterPathDto)

        map?.let {
            val style = it.style
            if (style != null) {
                val routeLineSource = style.getSourceAs<GeoJsonSource>("maphive-route-line-source")
                val routeVectorSource = style.getSourceAs<GeoJsonSource>("maphive-route-connector-source")

                routeLineSource?.setGeoJson(FeatureCollection.fromFeatures(routeFeatures.first))
                routeVectorSource?.setGeoJson(FeatureCollection.fromFeatures(routeFeatures.second))
            }
        }
    }

    /**
     * Does nothing when the location's key has no segments or no nearest segment is found.
     * Otherwise it hands a new path to the listener and the map.
     */
    fun cutFromTheLocationProjection(indoorLocation: IndoorLocation, map: MapboxMap?) {
        // A known floor id that floorIdMap does not contain falls back to the "outdoor" key.
        // Without a floor id, the key is built from the building and floor.
        val key: String = if (indoorLocation.floorInfo?.id != null) {
            navigationPathDto.floorIdMap[indoorLocation.floorInfo!!.id] ?: "outdoor"
        } else {
            NavigationPathDto.generateKeyUsingBuildingIdAndFloor(indoorLocation.building, indoorLocation.floor)
        }
        val inputLatLng = LatLng(indoorLocation.latitude, indoorLocation.longitude)

        val points = originalPoints
        val lines = navigationPathDto.getlineSegmentWithKey(key)

        if (lines == null || lines.isNullOrEmpty()) {
            return
        }

        val targetSegment = RoadNetworkProjection.findNearestLineSegment(lines, inputLatLng) ?: return
        val fromInstructionIndex = targetSegment.instructionIndex
        val instructions = originalPath.instructions
        val firstInstruction = instructions[fromInstructionIndex]
        // A segment whose start equals its end is treated as an outdoor point. It is matched by
        // that single point instead of by a start/end pair.
        val isOutdoor = targetSegment.latLngStart == targetSegment.latLngEnd
        var indexInPoints = 0

        // Find the index of the nearest segment's start within the original points
        for (originalPoint in points) {
            val point = LatLng(originalPoint.latitude, originalPoint.longitude)
            // An indoor match needs two things: the point equals the segment start, and the
            // following point equals the segment end. This tells repeated vertices apart.
            if (point == targetSegment.latLngStart && !isOutdoor) {
                if (points[indexInPoints + 1].let { nextPoint ->
                        LatLng(nextPoint.latitude, nextPoint.longitude)
                    } == targetSegment.latLngEnd) {
                    break
                }
            }

            if (point == targetSegment.latLngStart && isOutdoor) {
                if (point == targetSegment.latLngEnd) {
                    break
                }
            }
            indexInPoints += 1
        }

        if (isOutdoor) {
            // This bound catches the case where no point matched the segment.
            if (indexInPoints > (points.size - 1)) {
                return
            }
            // The outdoor cut keeps the matched point itself. The current location is not added to
            // the route.
            val newPoints = ArrayList(points.subList(indexInPoints, points.size))

            val pointCoordinates = Array(newPoints.size) { DoubleArray(2) }
            for (i in newPoints.indices) {
                pointCoordinates[i][0] = newPoints[i].longitude
                pointCoordinates[i][1] = newPoints[i].latitude
            }
            val geometry = LineString()
            geometry.coordinates = pointCoordinates
            geometry.type = originalPath.points.type

            val instructionDtoList:ArrayList<InstructionDto> = ArrayList<InstructionDto>()

            for (index in fromInstructionIndex until instructions.size) {
                val instruction = instructions[index]
                val start = instruction.interval[0]
                val end = instruction.interval[1]
                val instructionDto = InstructionDto()
                instructionDto.buildingId = instruction.buildingId
                instructionDto.floor = instruction.floor
                instructionDto.floorId = instruction.floorId
                instructionDto.streetName = instruction.streetName
                instructionDto.distance = instruction.distance
                instructionDto.heading = instruction.heading
                instructionDto.sign = instruction.sign
                instructionDto.text = instruction.text
                instructionDto.time = instruction.time
                instructionDto.type = instruction.type
                instructionDto.venueId = instruction.venueId
                instructionDto.ordinal = instruction.ordinal
                // Intervals are shifted by the number of dropped points. For example, with
                // indexInPoints 3, an interval [5, 9] becomes [2, 6], and new point 6 is old point
                // 9.
                instructionDto.interval = arrayOf(start - indexInPoints, end - indexInPoints)
                instructionDtoList.add(instructionDto)
            }
            val cutPath = PathDto()
            cutPath.bbox = originalPath.bbox
            cutPath.weight = originalPath.weight
            cutPath.instructions = instructionDtoList
            cutPath.points = geometry
            cutPath.pointsEncoded = originalPath.pointsEncoded
            // The totals are recomputed from the kept instructions, so a cut path reports only
            // what remains.
            cutPath.distance = instructionDtoList.sumOf { it.distance }
            cutPath.time = instructionDtoList.sumOf { it.time }
            cutPath.transfers = originalPath.transfers

            fillIndoorPoints(cutPath, originalPath)
            updateSource(cutPath, map)
            return
        } else {
            // The indoor branch needs a point after the segment start, so the match must be at or
            // before the second-to-last point.
            if (indexInPoints > (points.size - 2)) {
                return
            }
            // The segment's start point is dropped, and the current location is put at index 0 in
            // its place. New index k then maps to old index indexInPoints + k, which keeps the
            // same shift as the intervals.
            val newPoints = points.subList(indexInPoints + 1, points.size)
            val distanceModifier = LatLng(inputLatLng.latitude, inputLatLng.longitude)

            val currentList = ArrayList(newPoints)
            currentList.add(0, distanceModifier)

            val pointCoordinates = Array(currentList.size) { DoubleArray(2) }
            for (i in currentList.indices) {
                pointCoordinates[i][0] = currentList[i].longitude
                pointCoordinates[i][1] = currentList[i].latitude
            }
            val geometry = LineString()
            geometry.coordinates = pointCoordinates
            geometry.type = originalPath.points.type

            val instructionDtoList = ArrayList<InstructionDto>()
            val firstInstructionDto = InstructionDto()
            firstInstructionDto.buildingId = firstInstruction.buildingId
            firstInstructionDto.floor = firstInstruction.floor
            firstInstructionDto.floorId = firstInstruction.floorId
            firstInstructionDto.streetName = firstInstruction.streetName
            firstInstructionDto.heading = firstInstruction.heading
            firstInstructionDto.sign = firstInstruction.sign
            firstInstructionDto.text = firstInstruction.text
            firstInstructionDto.type = firstInstruction.type
            firstInstructionDto.venueId = firstInstruction.venueId
            firstInstructionDto.ordinal = firstInstruction.ordinal

            val end = firstInstruction.interval[1]
            // The first instruction now runs from the current location to its original end point.
            // Its distance and time are recomputed below, while its other fields are copied as
            // they are.
            firstInstructionDto.interval = arrayOf(0, end - indexInPoints)


            var distance = 0.0
            // This sums the leg lengths from the location to the instruction's end point. For
            // example, with indexInPoints 3 and end 6, it adds location→p4, p4→p5 and p5→p6.
            for (index in 0 until (end - indexInPoints)) {
                distance += MeasureUtil.distance(currentList[index], currentList[index + 1])
            }
            firstInstructionDto.distance = distance

            // Time is scaled at the original instruction's average speed. For example, 20 m in 10
            // s gives 2 m/s, so a remaining 8 m takes 4. A time of zero stays zero, which avoids
            // dividing by a zero speed.
            firstInstructionDto.time = if (firstInstruction.time == 0L) {
                firstInstruction.time
            } else {
                (distance / (firstInstruction.distance / firstInstruction.time.toDouble())).toLong()
            }
            instructionDtoList.add(firstInstructionDto)

            // When the nearest segment belongs to the last instruction, only the shortened first
            // instruction remains.
            if (fromInstructionIndex != instructions.size - 1) {
                for (index in (fromInstructionIndex + 1) until instructions.size) {
                    val instructionDto = instructions[index]
                    val start = instructionDto.interval[0]
                    val end = instructionDto.interval[1]
                    val instructionDtoN = InstructionDto()
                    instructionDtoN.buildingId = instructionDto.buildingId
                    instructionDtoN.floor = instructionDto.floor
                    instructionDtoN.floorId = instructionDto.floorId
                    instructionDtoN.streetName = instructionDto.streetName
                    instructionDtoN.distance = instructionDto.distance
                    instructionDtoN.heading = instructionDto.heading
                    instructionDtoN.sign = instructionDto.sign
                    instructionDtoN.text = instructionDto.text
                    instructionDtoN.time = instructionDto.time
                    instructionDtoN.type = instructionDto.type
                    instructionDtoN.venueId = instructionDto.venueId
                    instructionDtoN.ordinal = instructionDto.ordinal
                    instructionDtoN.interval = arrayOf(start - indexInPoints, end - indexInPoints)
                    instructionDtoList.add(instructionDtoN)
                }
            }

            val cutPath = PathDto()
            cutPath.bbox = originalPath.bbox
            cutPath.weight = originalPath.weight
            cutPath.instructions = instructionDtoList
            cutPath.points = geometry
            cutPath.pointsEncoded = originalPath.pointsEncoded
            cutPath.distance = instructionDtoList.sumOf { it.distance }
            cutPath.time = instructionDtoList.sumOf { it.time }
            cutPath.transfers = originalPath.transfers

            // fillIndoorPoints must run before updateSource, because updateSource reads the first
            // and last of these indoor points.
            fillIndoorPoints(cutPath, originalPath)
            updateSource(cutPath, map)
        }
    }

    /**
     * This runs after the property initialisers above. It swaps each [longitude, latitude] pair
     * into LatLng(latitude, longitude).
     */
    init {
        val list = ArrayList<LatLng>()
        originalPath.points.coordinates.forEach {
            list.add(LatLng(it[1], it[0]))
        }
        originalPoints = list
    }

    /**
     * Passing null stops notifications. Only one listener is held at a time, and each call
     * replaces the previous one.
     */
    fun setOnPathChangeListener(onPathChangeListener: OnPathChangeListener?) {
        this.onPathChangeListener = onPathChangeListener;
    }
}
