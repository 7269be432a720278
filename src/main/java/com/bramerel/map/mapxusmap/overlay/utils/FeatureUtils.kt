/*
 * Turns a painter path into GeoJSON features for the route layers. createFeatureByPainterPathDto
 * visits each paragraph that has points. For each one it builds a LineString carrying a numeric
 * "lineColorType". When the paragraph's start or end type is set, it also builds a point at the
 * first or last coordinate, tagged with a connector icon name. Every feature gets a "key" property
 * from addLocationInfo. getCurrentInstructionCoordinates separately slices a coordinate array by
 * an instruction's interval.
 */
package com.bramerel.map.mapxusmap.overlay.utils

import com.mapbox.geojson.Feature
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.bramerel.map.mapxusmap.api.services.model.planning.InstructionDto
import com.bramerel.map.mapxusmap.overlay.route.PainterPathDto
import com.bramerel.map.mapxusmap.overlay.route.ParagraphTurningType

internal object FeatureUtils {
    /**
     * Writes the icon name under "maphive-connector-type-icon", using the same names ResourceUtils
     * registers bitmaps under. Turning types other than the nine listed get an empty string. The
     * passed feature is changed in place and returned.
     */
    private fun addConnectorInfo(feature: Feature,type:ParagraphTurningType): Feature {
        val iconType = when(type){
            ParagraphTurningType.ElevatorUp -> "elevator_up"
            ParagraphTurningType.ElevatorDown -> "elevator_down"
            ParagraphTurningType.EscalatorUp -> "escalator_up"
            ParagraphTurningType.EscalatorDown -> "escalator_down"
            ParagraphTurningType.RampUp -> "ramp_up"
            ParagraphTurningType.RampDown -> "ramp_down"
            ParagraphTurningType.StairsUp -> "stairs_up"
            ParagraphTurningType.StairsDown -> "stairs_down"
            ParagraphTurningType.BuildingGate -> "building_gate"
            else -> ""
        }
        feature.addStringProperty("maphive-connector-type-icon", iconType)
        return feature
    }

    /**
     * Paragraphs with no venue key are tagged "outdoor". PropertyUtils opacity expressions match
     * on this "key" value.
     */
    fun addLocationInfo(feature: Feature, venueKey:String?): Feature = feature.apply {
        if(venueKey != null){
            addStringProperty("key", venueKey)
        }else{
            addStringProperty("key", "outdoor")
        }
    }

    fun createFeatureByPainterPathDto(painterPathDto: PainterPathDto): Pair<List<Feature>,List<Feature>> {
        val lineFeatures = arrayListOf<Feature>()
        val pointFeatures = arrayListOf<Feature>()
        // Empty paragraphs are dropped so that points[0] and points[size - 1] below cannot go out
        // of range. A one-point paragraph still yields a single-position LineString.
        painterPathDto.paragraphs.values.filter { it.points.size != 0 }.forEach { paragraph ->
            val startPointType = paragraph.startPointType
            if(startPointType != null){
                val feature = Feature.fromGeometry(
                    Point.fromLngLat(
                        paragraph.points[0].longitude,
                        paragraph.points[0].latitude
                    )
                )
                // A null paragraph key, or a key missing from venueKeyMap, gives a null venue key
                // and therefore "outdoor".
                addLocationInfo(feature, paragraph.key?.let { painterPathDto.venueKeyMap[it] })
                addConnectorInfo(feature,startPointType)
                pointFeatures.add(feature)
            }

            val endPointType = paragraph.endPointType
            if(endPointType != null){
                val feature = Feature.fromGeometry(
                    Point.fromLngLat(
                        paragraph.points[paragraph.points.size - 1].longitude,
                        paragraph.points[paragraph.points.size - 1].latitude
                    )
                )
                addLocationInfo(feature, paragraph.key?.let { painterPathDto.venueKeyMap[it] })
                addConnectorInfo(feature,endPointType)
                pointFeatures.add(feature)
            }

            val feature = Feature.fromGeometry(
                LineString.fromLngLats(
                    paragraph.points.map {
                        Point.fromLngLat(it.longitude, it.latitude)
                    }
                )
            )
            addLocationInfo(feature, paragraph.key?.let { painterPathDto.venueKeyMap[it] })
            // PropertyUtils.getLineColorExpression maps this value to a color: 0 picks the
            // alternate color, 1 the line color and 2 the door color.
            feature.addNumberProperty("lineColorType", paragraph.lineColorType)
            lineFeatures.add(feature)
        }
        // First holds the LineStrings, second holds the connector points.
        return Pair(lineFeatures,pointFeatures)
    }

    fun getCurrentInstructionCoordinates(
        instructionDto: InstructionDto,
        coordinates: Array<DoubleArray>
    ): List<DoubleArray> {
        // Both interval ends are inclusive indices, so [2, 4] returns coordinates 2, 3 and 4. A
        // start past the end gives an empty list, and an index outside coordinates throws. The
        // returned arrays are the same DoubleArray objects held in coordinates.
        val interval = instructionDto.interval
        val list = arrayListOf<DoubleArray>()
        for (j in interval[0]..interval[1]) {
            list.add(coordinates[j])
        }
        return list
    }
}
