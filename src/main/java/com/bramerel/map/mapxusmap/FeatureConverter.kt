/*
 * Turns Mapbox GeoJSON features into the SDK's Poi, Venue and IndoorBuilding models. The property
 * readers at the bottom (getPropertyOrEmpty, getPropertyOrNull and the "key:lang" variants) feed
 * every builder. List converters first keep only features that carry the required property set,
 * then map each one and drop repeats by id. Full building creation also derives a bbox from
 * polygon geometry, parses comma-separated floor lists, and writes overlap ids into the shared
 * BramerelMapState. createPoi reads floors from that state's allBuildings map, so a POI's floor
 * name only resolves once its building is in that map.
 */
package com.bramerel.map.mapxusmap

import android.graphics.RectF
import com.mapbox.geojson.Feature
import com.mapbox.geojson.Geometry
import com.mapbox.geojson.MultiPolygon
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.bramerel.map.mapxusmap.api.map.model.IndoorBuilding
import com.bramerel.map.mapxusmap.api.map.model.Poi
import com.bramerel.map.mapxusmap.api.map.model.Venue
import com.bramerel.map.mapxusmap.api.services.model.Bbox
import com.bramerel.map.mapxusmap.api.services.model.building.Address
import com.bramerel.map.mapxusmap.api.services.model.building.FloorInfo
import com.bramerel.map.mapxusmap.model.BramerelMapState
import java.util.LinkedList

object FeatureConverter {

    /**
     * Builds a Poi whose position is p unless the feature's own geometry is a Point, which then
     * wins. poi.floor always gets the raw "ref:level" value. floorName and ordinal are set only
     * when that level is non-empty, the state has a non-null indoorBuilding, and the POI's
     * building has a floor whose id equals the level.
     */
    @JvmStatic
    fun createPoi(feature: Feature, p: LatLng, bramerelMapState: BramerelMapState): Poi {
        val poi = Poi()

        val poiFloor: String = feature.getPropertyOrEmpty("ref:level")
        poi.name = feature.getPropertyOrEmpty("name")
        poi.nameCn = feature.getLocalizedName("zh-Hans")
        poi.nameZh = feature.getLocalizedName("zh-Hant")
        poi.nameEn = feature.getLocalizedName("en")
        poi.nameJa = feature.getLocalizedName("ja")
        poi.nameKo = feature.getLocalizedName("ko")
        poi.id = feature.getPropertyOrEmpty("osm:ref")
        poi.buildingId = feature.getPropertyOrEmpty("ref:building")
        if (poiFloor.isNotEmpty() && bramerelMapState.indoorBuilding != null) {
            // The building is looked up by the feature's "ref:building", not taken from
            // indoorBuilding, which is only checked for non-null; a missing map entry leaves
            // floorName and ordinal unset.
            var poiBuilding = poi.buildingId?.let { bramerelMapState.allBuildings[it] }
            poiBuilding
                ?.floors
                ?.find { it.id == poiFloor}
                ?.let {
                    // For example, a floor with id "L2", code "2F" and ordinal 1 yields floorName
                    // "2F" and ordinal "1".
                    poi.floorName = it.code
                    poi.ordinal = it.ordinal.toString()
                }
        }
        poi.floor = poiFloor
        poi.type = feature.getPropertyOrEmpty("place")
        poi.latitude = p.latitude
        poi.longitude = p.longitude
        poi.accessibilityDetail = feature.getPropertyOrEmpty("accessibility_detail")

        poi.accessibilityDetailEn = feature.getAccessibilityDetail("en")
        poi.accessibilityDetailZh = feature.getAccessibilityDetail("zh-Hant")
        poi.accessibilityDetailCn = feature.getAccessibilityDetail("zh-Hans")
        poi.accessibilityDetailJa = feature.getAccessibilityDetail("ja")
        poi.accessibilityDetailKo = feature.getAccessibilityDetail("ko")

        val g: Geometry? = feature.geometry()
        g?.let { geometry ->
            val point = if (geometry is Point) geometry else null

            // For any non-Point geometry, such as a polygon, the coordinates from p set above are
            // kept.
            point?.let {
                poi.latitude = it.latitude()
                poi.longitude = it.longitude()
            }
        }

        return poi
    }

    /**
     * Absence gives "", but a property that is present with a JSON null value still goes to
     * getStringProperty; getPropertyOrNull checks for that case.
     */
    @JvmStatic
    fun Feature.getPropertyOrEmpty(propertyName: String): String {
        return if (hasProperty(propertyName)) {
            getStringProperty(propertyName)
        } else ""
    }

    /**
     * Features lacking any of these four properties are dropped by toVenues and toDistinctVenues.
     */
    fun Feature.isVenueFeature(): Boolean {
        return hasProperty("venue") && hasProperty("building_ids") && hasProperty("level_ordinals") && hasProperty("level_names")
    }

    /**
     * Reads "name:<lang>", e.g. "name:en"; "" when the feature has no such property.
     */
    fun Feature.getLocalizedName(lang:String): String {
        return this.getPropertyOrEmpty(String.format("%s:%s", "name", lang))
    }

    /**
     * Compute a bounding box ([Bbox]) from the feature geometry.
     */
    fun Feature.computeBbox(): Bbox? {
        // Polygon is wrapped into a one-element MultiPolygon so a single loop serves both; points,
        // lines and other geometries return null.
        val geometry = this.geometry() ?: return null

        val multiPolygon = when (geometry) {
            is Polygon -> MultiPolygon.fromPolygon(geometry)
            else -> geometry as? MultiPolygon
        } ?: return null

        if (multiPolygon.coordinates().isNullOrEmpty()) return null

        // Starting at the infinities lets the first coordinate seen set all four bounds.
        var minLat = Double.POSITIVE_INFINITY
        var minLon = Double.POSITIVE_INFINITY
        var maxLat = Double.NEGATIVE_INFINITY
        var maxLon = Double.NEGATIVE_INFINITY

        val coordinates = multiPolygon.coordinates() ?: return null
        coordinates.forEach { polygon ->
            if (polygon.isNullOrEmpty()) return@forEach
            polygon.forEach { ring ->
                if (ring.isNullOrEmpty()) return@forEach
                ring.forEach { point ->
                    val lat = point.latitude()
                    val lon = point.longitude()
                    if (lat < minLat) minLat = lat
                    if (lon < minLon) minLon = lon
                    if (lat > maxLat) maxLat = lat
                    if (lon > maxLon) maxLon = lon
                }
            }
        }
        // The argument order is max before min: points (22.30, 114.17) and (22.31, 114.18) give
        // Bbox(22.31, 114.18, 22.30, 114.17).
        return Bbox(maxLat, maxLon, minLat, minLon)
    }

    /**
     * Reads "addr:street:<lang>", e.g. "addr:street:ja".
     */
    fun Feature.getLocalizedStreet(lang:String): String {
        return this.getPropertyOrEmpty(String.format("%s:%s", "addr:street", lang))
    }

    /**
     * Each venue feature gets name and address maps keyed "default" plus five language tags. Every
     * Address shares one house number, and only the street varies by language. distinctBy keeps
     * the first Venue for each id.
     */
    @JvmStatic
    fun List<Feature>.toVenues(): List<Venue> {
        return filter { f -> f.isVenueFeature() }
            .map { feat ->
                val updatedVenue = Venue()
                val addressNumber: String = feat.getPropertyOrEmpty("addr:housenumber")
                val venueNameMap = HashMap<String, String>()
                val venueAddressMap = HashMap<String, Address>()
                venueNameMap.put("default", feat.getPropertyOrEmpty("name"))
                venueNameMap.put("en", feat.getLocalizedName("en"))
                venueNameMap.put("zh-Hant", feat.getLocalizedName("zh-Hant"))
                venueNameMap.put("zh-Hans", feat.getLocalizedName("zh-Hans"))
                venueNameMap.put("ja", feat.getLocalizedName("ja"))
                venueNameMap.put("ko", feat.getLocalizedName("ko"))

                venueAddressMap.put("default", Address(addressNumber, feat.getPropertyOrEmpty("addr:street")))
                venueAddressMap.put("en", Address(addressNumber, feat.getLocalizedStreet("en")))
                venueAddressMap.put("zh-Hant", Address(addressNumber, feat.getLocalizedStreet("zh-Hant")))
                venueAddressMap.put("zh-Hans", Address(addressNumber, feat.getLocalizedStreet("zh-Hans")))
                venueAddressMap.put("ja", Address(addressNumber, feat.getLocalizedStreet("ja")))
                venueAddressMap.put("ko", Address(addressNumber, feat.getLocalizedStreet("ko")))
                updatedVenue.id = feat.getPropertyOrEmpty("id")

                // Nullable reads, so an absent default building or ordinal stays null rather than
                // "".
                updatedVenue.defaultDisplayBuildingId = feat.getPropertyOrNull("default_displayed_building")

                updatedVenue.defaultDisplayOrdinal = feat.getPropertyOrNull("default_displayed_ordinal")
                updatedVenue.venueType = feat.getPropertyOrEmpty("venue")
                updatedVenue.setVenueNameMap(venueNameMap)
                updatedVenue.setVenueAddressMap(venueAddressMap)
                val venueBuildingsStr = feat.getPropertyOrEmpty("building_ids")
                // "b1,b2" becomes ["b1", "b2"]. Nothing is trimmed, so spaces after commas stay in
                // the ids, and an empty value yields [""].
                val venueBuildings = venueBuildingsStr.split(",")
                    .toTypedArray()
                updatedVenue.venueBuildingIds = venueBuildings
                updatedVenue
            }
            .distinctBy { it -> it.id }
    }

    /**
     * Extract only venue id as distinct list.
     */
    @JvmStatic
    fun List<Feature>.toDistinctVenues(): List<Venue> {
        // Only the id is filled, so this skips the per-language name and address work that
        // toVenues does.
        return filter { it.isVenueFeature() }
            .map { feat ->
                val venue = Venue()
                venue.id = feat.getPropertyOrEmpty("id")
                venue
            }
            .distinctBy { it.id }
    }

    /**
     * applyFloors reads three of these properties, so a feature must pass this check before
     * createBuilding is called on it.
     */
    fun Feature.isBuildingFeature(): Boolean {
        return hasProperty("building") && hasProperty("ordinals") && hasProperty("level_names")
                && hasProperty("level_ids")
    }

    /**
     * Also records the feature's overlap ids in state, keyed by buildingId, so this has a side
     * effect beyond the returned object.
     */
    fun Feature.createBuilding(state: BramerelMapState): IndoorBuilding {
        val building = IndoorBuilding()

        val bbox = computeBbox()
        bbox?.let {
            building.bbox = it
            // labelCenter is the bbox midpoint: latitudes 22.30 and 22.32 give 22.31.
            building.labelCenter = com.bramerel.map.mapxusmap.api.map.model.LatLng((it.maxLat + it.minLat) / 2, (it.maxLon + it.minLon) / 2)
        }

        building.defaultDisplayFloorId = getPropertyOrNull("default_displayed_floor")
        building.buildingId = getPropertyOrNull("id")
        building.venueId = getPropertyOrNull("ref:venue")

        building.nameCn = getLocalizedName("zh-Hans")
        building.nameEn = getLocalizedName("en")
        building.nameZh = getLocalizedName("zh-Hant")
        building.nameJa = getLocalizedName("ja")
        building.nameKo = getLocalizedName("ko")
        building.buildingName = getPropertyOrEmpty("name")
        // "b2,b3" maps this building's id to ["b2", "b3"], replacing any earlier entry for the
        // same id.
        val overlapBuildingIdsString = getStringProperty("overlap")
        if (overlapBuildingIdsString != null) {
            val overlapBuildingIds = overlapBuildingIdsString.split(",")
            state.buildingIdToOverlapBuildingId[building.buildingId] = overlapBuildingIds
        }
        building.applyFloors(this)

        return building
    }

    /**
     * level_names, level_ids and ordinals are parallel comma lists, where index i of each
     * describes one floor.
     */
    fun IndoorBuilding.applyFloors(feature: Feature) {
        val floorList = LinkedList<FloorInfo>()
        val levelNames = feature.getStringProperty("level_names")
        val levelNameList = levelNames.split(",").toTypedArray()
        val levelIds = feature.getStringProperty("level_ids")
        val levelIdList = levelIds.split(",").toTypedArray()
        val ordinals = feature.getStringProperty("ordinals")
        val ordinalList = ordinals.split(",").toTypedArray()
        var groundFloor: String = ""
        var groundOrdinal = ""

        // If the first ordinal is empty, the building's floor fields are left as they were.
        if(ordinalList.isNotEmpty() && ordinalList[0].isNotEmpty()) {
            // This is the fallback ground floor; the loop replaces it with a level whose ordinal
            // equals the value chosen by FloorUtils.findClosestToZero.
            groundFloor = levelNameList[0]
            val floorNameIdMap = HashMap<String, String>()
            groundOrdinal = FloorUtils.findClosestToZero(ordinalList)

            // When the three lists differ in length, floors and floorNameIdMap stay empty, but
            // floorNames, ordinals and groundFloor are still assigned below.
            if(levelNameList.size == levelIdList.size && levelIdList.size == ordinalList.size) {
                for(i in levelNameList.indices) {
                    val floorName = levelNameList[i]
                    // If two floors share a name, the later id overwrites the earlier one.
                    floorNameIdMap[floorName] = levelIdList[i]
                    // Compared as strings; if several levels match, the last one wins.
                    if(ordinalList[i] == groundOrdinal) {
                        groundFloor = levelNameList[i]
                    }
                    val info = FloorInfo()
                    info.id = levelIdList[i]
                    info.code = levelNameList[i]
                    // toInt throws NumberFormatException for an ordinal such as "1.5" or " 2".
                    info.ordinal = ordinalList[i].toInt()
                    floorList.add(info)
                }
            }
            this.floorNames = levelNameList
            this.floors = floorList
            this.ordinals = ordinalList
            this.floorNameIdMap = floorNameIdMap
            this.groundFloor = groundFloor
        }
    }

    /**
     * Reads "accessibility_detail:<lang>", e.g. "accessibility_detail:ko".
     */
    fun Feature.getAccessibilityDetail(lang:String): String {
        return this.getPropertyOrEmpty(String.format("%s:%s", "accessibility_detail", lang))
    }

    /**
     * Returns whether there are rendered symbol layer features in the given bounding box.
     */
    @JvmStatic
    fun hasRenderedSymbols(rect: RectF, mapboxMap: MapboxMap): Boolean {
        // Only layers whose id starts with this prefix are queried, and only inside rect. A
        // missing style or no matching layer gives false without any query.
        val hasRenderedSymbols: Boolean = mapboxMap.style?.layers
            ?.filter { it.id.startsWith("mapbox-android-symbol-layer") }
            ?.takeIf { it.isNotEmpty() }
            ?.map { it.id }
            ?.let { mapboxMap.queryRenderedFeatures(rect, *it.toTypedArray()) }
            ?.isNotEmpty() ?: false
        return hasRenderedSymbols
    }

    /**
     * Build simple IndoorBuilding list with only buildingId and venueId
     */
    @JvmStatic
    fun List<Feature>.toBuildings(): List<IndoorBuilding> {
        // Building features with no "id" get a null buildingId, and distinctBy merges them into
        // one entry.
        return this
            .filter { f -> f.isBuildingFeature() }
            .map {
                val building = IndoorBuilding()
                building.buildingId = it.getPropertyOrNull("id")
                building.venueId = it.getPropertyOrNull("ref:venue")
                building
            }
            .distinctBy { it.buildingId }
    }

    /**
     * Complete IndoorBuilding list
     */
    @JvmStatic
    fun List<Feature>.toBuildingsWithVenues(allVenues: Map<String, Venue>, bramerelMapState: BramerelMapState): List<IndoorBuilding> {
        return filter { f -> f.isBuildingFeature() }
            .map { feat ->
                val building = feat.createBuilding(bramerelMapState)
                // When no venue matches, the address fields, buildingType and type are all left
                // unset.
                val venue: Venue? = allVenues[building.venueId]

                venue?.let {
                    building.addrName = it.address
                    building.addrNameEn = it.addressEn
                    building.addrNameCn = it.addressCn
                    building.addrNameZh = it.addressZh
                    building.addrNameJa = it.addressJa
                    building.addrNameKo = it.addressKo
                    building.buildingType = it.venueType
                    building.type = feat.getPropertyOrEmpty("type")
                }

                building
            }
            .distinctBy { it.buildingId }
    }

    /**
     * Null both when the property is absent and when its value is JSON null.
     */
    fun Feature.getPropertyOrNull(property: String): String? =
        if (hasNonNullValueForProperty(property)) {
            getStringProperty(property)
        } else null
}
