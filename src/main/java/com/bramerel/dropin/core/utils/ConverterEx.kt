/*
 * Extension functions that map backend and map-SDK models (Poi, SDK venue and building info,
 * LocationInfo, RoutePlanningPoint) onto the app's own beans and map annotations. Each builds a
 * new object from the receiver's fields, taking names from getNameWithLocale where a name is
 * needed, and none of them keeps state.
 */
package com.bramerel.dropin.core.utils

import com.bramerel.dropin.R
import com.bramerel.dropin.api.constant.getIconUrls
import com.bramerel.dropin.api.constant.getMarkerUrls
import com.bramerel.dropin.api.interfaces.IMapController
import com.bramerel.dropin.core.beans.Bounds
import com.bramerel.dropin.core.beans.Coordinate
import com.bramerel.dropin.core.beans.DirectPoint
import com.bramerel.dropin.core.beans.LocationInfo
import com.bramerel.dropin.core.beans.PoiInfo
import com.bramerel.dropin.core.beans.VenueInfo
import com.bramerel.dropin.core.beans.toBuildingInfo
import com.bramerel.dropin.core.data.remote.model.Poi
import com.bramerel.map.mapxusmap.api.map.BramerelMapContext
import com.bramerel.map.mapxusmap.api.map.model.LatLng
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import com.bramerel.map.mapxusmap.api.services.model.planning.RoutePlanningPoint

/**
 * Converter file to change/unify common data classes
 */

fun Poi.toDirectPoint(): DirectPoint {
    // Unlike the venue converter, this carries the POI's building and floor ids through.
    return DirectPoint(
        getNameWithLocale(),
        Coordinate(this.location.lat, this.location.lon),
        buildingId,
        floorId
    )
}

/**
 * Fully qualified to tell the SDK venue type apart from the app's VenueInfo bean imported above;
 * only the name and label centre are kept.
 */
fun com.bramerel.map.mapxusmap.api.services.model.venue.VenueInfo.toDirectPoint(): DirectPoint {
    val nameWithLocale = this.getNameWithLocale()
    val coordinate = Coordinate(this.labelCenter.lat.toDouble(), this.labelCenter.lon.toDouble())
    return DirectPoint(nameWithLocale, coordinate)
}

fun IndoorBuildingInfo.toDirectPoint(): DirectPoint {
    val nameWithLocale = this.getNameWithLocale()
    val coordinate = Coordinate(this.labelCenter.lat.toDouble(), this.labelCenter.lon.toDouble())
    // The only converter here that passes a fifth argument, true, along with the building's
    // default display floor.
    return DirectPoint(nameWithLocale, coordinate, this.buildingId, this.defaultDisplayFloorId, true)
}

fun Poi.toPointAnnotation(materialPath: String): IMapController.PointAnnotation {
    return IMapController.PointAnnotation(
        latLng = LatLng(this.location.lat, this.location.lon),
        floorId = this.floorId,
        poiName = this.getNameWithLocale(),
        poiId = this.poiId,
        markerUrl = getMarkerUrls(this.getDefaultCategory(), materialPath)
    )
}

/**
 * Matches toPointAnnotation except that the marker URL comes from getIconUrls instead of
 * getMarkerUrls.
 */
fun Poi.toPermanentPointAnnotation(materialPath: String): IMapController.PointAnnotation {
    return IMapController.PointAnnotation(
        latLng = LatLng(this.location.lat, this.location.lon),
        floorId = this.floorId,
        poiName = this.getNameWithLocale(),
        poiId = this.poiId,
        markerUrl = getIconUrls(this.getDefaultCategory(), materialPath)
    )
}

fun Poi.toPoiInfo(): PoiInfo {
    return PoiInfo(
        poiId = poiId,
        poiName = getNameWithLocale(),
        buildingId = buildingId,
        venueId = venueId,
        floor = floor,
        floorId = floorId,
        location = Coordinate(
            this.location.lat, this.location.lon
        )
    )
}

fun com.bramerel.map.mapxusmap.api.services.model.venue.VenueInfo.toBramerelUIVenueInfo(): VenueInfo {
    // Formats house number and street through a string resource using the context from
    // BramerelMapContext; with no localized address the field is an empty string.
    val address = this.getAddressWithLocale()?.let {
        BramerelMapContext.getContext().getString(
            R.string.address_house_number, it.housenumber,
            it.street
        )
    } ?: ""
    val nameWithLocale = this.getNameWithLocale()

    return VenueInfo(
        venueName = nameWithLocale,
        venueId = id,
        address = address,
        bounds = Bounds.fromBBox(this.bbox),
        buildings = this.buildings.map { it.toBuildingInfo() }
    )
}

fun LocationInfo.indoorToRoutePoint(): RoutePlanningPoint {
    // Argument order is longitude then latitude; the floor id is null when floorInfo is absent.
    return RoutePlanningPoint(
        longitude,
        latitude,
        building,
        this.floorInfo?.id
    )
}

fun RoutePlanningPoint.toLatLon(): LatLng {
    // Builds the map SDK's LatLng, not the Mapbox one, from the point's lat and lon.
    return LatLng(this.lat.toDouble(), this.lon.toDouble())
}
