/*
 * Converts coordinates between WGS84 and the Hong Kong grid with proj4j, measures great-circle
 * distance between two points, and maps map-SDK and outdoor search results into PoiItem objects
 * for the UI. The indoor mappers pick the display name from the current app language, then fall
 * back to the default name, then to an empty string.
 */
package com.bramerel.barrierfree.page.utils

import android.content.Context
import com.bramerel.barrierfree.page.model.OutDoorPoi
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.map.mapxusmap.api.map.model.LatLng
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import com.bramerel.map.mapxusmap.api.services.model.poi.PoiInfo
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueInfo
import org.locationtech.proj4j.BasicCoordinateTransform
import org.locationtech.proj4j.CRSFactory
import org.locationtech.proj4j.CoordinateReferenceSystem
import org.locationtech.proj4j.ProjCoordinate
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

object ConvertUtil {

    private const val EARTH_RADIUS = 6378.137 //地球半径 in KM

    /**
     * 经纬度 转 xy ( WGS84 转 HK80 的X Y 坐标)
     */
    fun convertLatlngToXY(latLng: ProjCoordinate): ProjCoordinate {
        // Each call builds its own factory, systems and transform, so the method keeps no state
        // between calls.
        val cRSFactory = CRSFactory()
        val newcc = ProjCoordinate()

        val sourceCrs: CoordinateReferenceSystem = cRSFactory.createFromName("EPSG:4326")
        val targetCrs: CoordinateReferenceSystem = cRSFactory.createFromName("EPSG:2326")

        // The input is read as proj4j geographic order, x longitude and y latitude, and the result
        // is written into newcc.
        BasicCoordinateTransform(sourceCrs, targetCrs).transform(latLng, newcc)
        return newcc
    }

    /**
     * xy 转 经纬度 ( HK80 的X Y 坐标 转 WGS84)
     */
    fun convertXYToLatlng(xy: ProjCoordinate): LatLng {
        val cRSFactory = CRSFactory()
        val newcc = ProjCoordinate()

        val sourceCrs: CoordinateReferenceSystem = cRSFactory.createFromName("EPSG:2326")
        val targetCrs: CoordinateReferenceSystem = cRSFactory.createFromName("EPSG:4326")

        BasicCoordinateTransform(sourceCrs, targetCrs).transform(xy, newcc)
        // Output x is longitude and y latitude, so they are swapped into LatLng's latitude-first
        // order.
        return LatLng(newcc.y, newcc.x)
    }

    /**
     * 通过两个经纬度计算中间的距离
     *
     * @param lat1 第一个点纬度
     * @param lng1 第一个点经度
     * @param lat2 第二个点纬度
     * @param lng2 第二个点经度
     * @return 两个经纬度之间的距离 单位m
     */
    fun getDistance(lat1: Double, lng1: Double, lat2: Double, lng2: Double): Double {
        // Parameters are shadowed so they can be converted to radians in place.
        var lat1 = lat1
        var lat2 = lat2
        var lng1 = lng1
        var lng2 = lng2
        lat1 = rad(lat1)
        lat2 = rad(lat2)
        lng1 = rad(lng1)
        lng2 = rad(lng2)

        // Haversine terms: a is sin² of half the latitude gap, c is sin² of half the longitude
        // gap, weighted by b.
        val a = sin((lat1 - lat2) / 2).pow(2)
        val b = cos(lat1) * cos(lat2)
        val c = sin((lng1 - lng2) / 2).pow(2)

        // Central angle in radians; two equator points 1 degree apart give a=0, b=1, c≈7.615e-5,
        // so s≈0.017453, about 111.32 km after scaling.
        var s = 2 * asin(sqrt(a + b * c))
        // Scales by the kilometre radius, then by 1000 to return metres.
        s *= EARTH_RADIUS
        s *= 1000
        logV("getDistance() = $s")
        return s
    }

    /**
     * Degrees to radians, so 180 becomes π.
     */
    private fun rad(d: Double): Double {
        return d * Math.PI / 180
    }

    /**
     * Every POI gets the same building name and address from the one building given; a missing
     * distance becomes 0.0.
     */
    fun convertToPoiItems(poiInfos: List<PoiInfo>, buildingInfo: IndoorBuildingInfo?): List<PoiItem> {
        return poiInfos.map {
            PoiItem().apply {
                // The first matching language check wins; a null localized name falls back to
                // nameDefault, and a null nameDefault to an empty string.
                poiName = when {
                    MultiLanguageUtil.isZh() -> it.nameZh ?: it.nameDefault
                    MultiLanguageUtil.isSg() -> it.nameCn ?: it.nameDefault
                    MultiLanguageUtil.isJa() -> it.nameJa ?: it.nameDefault
                    MultiLanguageUtil.isEn() -> it.nameEn ?: it.nameDefault
                    else -> it.nameDefault
                } ?: ""

                floor = it.floor
                buildingName = buildingInfo.getBuildingName()
                address = getAddressName(buildingInfo)
                buildingId = it.buildingId
                distance = it.distance ?: 0.0
                phone = it.phone
                latLng = LatLng(it.location.lat.toDouble(), it.location.lon.toDouble())
            }
        }
    }

    /**
     * Building name and address are looked up per POI in the venue by the POI's own buildingId.
     */
    fun convertToPoiItems(context: Context, poiInfos: List<PoiInfo>, venueInfo: VenueInfo): List<PoiItem> {
        return poiInfos.map {
            PoiItem().apply {
                poiName = when {
                    MultiLanguageUtil.isZh() -> it.nameZh ?: it.nameDefault
                    MultiLanguageUtil.isSg() -> it.nameCn ?: it.nameDefault
                    MultiLanguageUtil.isJa() -> it.nameJa ?: it.nameDefault
                    MultiLanguageUtil.isEn() -> it.nameEn ?: it.nameDefault
                    else -> it.nameDefault
                } ?: ""

                floor = it.floor
                buildingName = MultiLanguageUtil.getBuildingNameLanguage(venueInfo, context, it.buildingId)
                address = MultiLanguageUtil.getBuildingAddressLanguage(venueInfo, it.buildingId)
                buildingId = it.buildingId
                distance = it.distance ?: 0.0
                phone = it.phone
                latLng = LatLng(it.location.lat.toDouble(), it.location.lon.toDouble())
            }
        }
    }


    /**
     * Buildings are keyed by buildingId, where a repeated ID keeps the last one in the list.
     */
    fun convertToPoiItems(poiInfos: List<PoiInfo>, indoorBuildingInfos: List<IndoorBuildingInfo>, keyword: String = ""): List<PoiItem> {
        val indoorBuildingInfoMap = indoorBuildingInfos.map { it.buildingId to it }.toMap()
        return poiInfos.map {
            PoiItem().apply {
                poiName = when {
                    MultiLanguageUtil.isZh() -> it.nameZh ?: it.nameDefault
                    MultiLanguageUtil.isSg() -> it.nameCn ?: it.nameDefault
                    MultiLanguageUtil.isJa() -> it.nameJa ?: it.nameDefault
                    MultiLanguageUtil.isEn() -> it.nameEn ?: it.nameDefault
                    else -> it.nameDefault
                } ?: ""

                floor = it.floor
                // A POI whose building is not in the map passes null to the name and address
                // helpers.
                buildingName = indoorBuildingInfoMap[it.buildingId].getBuildingName()
                address = getAddressName(indoorBuildingInfoMap[it.buildingId])
                buildingId = it.buildingId
                distance = it.distance
                phone = it.phone
                latLng = LatLng(it.location.lat.toDouble(), it.location.lon.toDouble())
                // The level that the searches across buildings sort by.
                poiLevel = it.extras()?.asJsonObject?.get("level")?.asString ?: ""
            }
        }.filter {
            // Filtering checks the building's names, not the POI's.
            val info = indoorBuildingInfoMap[it.buildingId]

            // Case-insensitive match on any of six building name fields, so "mall" matches
            // "Central Mall"; with the default empty keyword, only POIs whose building is found
            // with a non-null name are kept.
            val isMatches = info?.nameCn?.contains(keyword, ignoreCase = true) == true ||
                    info?.nameEn?.contains(keyword, ignoreCase = true) == true ||
                    info?.nameJa?.contains(keyword, ignoreCase = true) == true ||
                    info?.nameKo?.contains(keyword, ignoreCase = true) == true ||
                    info?.nameZh?.contains(keyword, ignoreCase = true) == true ||
                    info?.nameDefault?.contains(keyword, ignoreCase = true) == true

            isMatches
        }
    }

    /**
     * Outdoor results carry no building, floor or phone, so those fields are left empty.
     */
    fun convertToPoiItems(outDoorPoi: List<OutDoorPoi>): List<PoiItem> {
        return outDoorPoi.map {
            // The y field is used as latitude and x as longitude.
            val lat = LatLng(it.y, it.x)

            PoiItem().apply {
                poiName = it.name
                floor = ""
                buildingName = ""
                address = it.address
                buildingId = ""
                distance = it.distance
                phone = ""
                latLng = lat
            }
        }
    }
}
