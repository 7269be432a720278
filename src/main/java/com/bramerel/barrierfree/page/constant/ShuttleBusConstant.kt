/*
 * Supplies a fixed set of map points (three restrooms, one restaurant, a shuttle bus point and a
 * drop-off point), each tied to a building id, floor and coordinate. It also groups them by kind
 * into lists. Each list getter calls the matching single-item getters with the same context, so a
 * list is rebuilt from resources on every call, in the order written in listOf. Items in the same
 * building repeat the same building id string, so changing a building's id means editing every
 * getter that carries it.
 */
package com.bramerel.barrierfree.page.constant

import android.content.Context
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.map.mapxusmap.api.map.model.LatLng

/**
 * Each getter builds a new PoiItem per call and reads poiName from string resources, so names
 * follow the context's locale. The address field is always empty.
 */
object ShuttleBusConstant {
    /**
     * Restrooms
     */
    fun getPoiRestrooms1(context: Context) = PoiItem(
        poiName = context.getString(R.string.restrooms_1),
        buildingName = "Enabling Village Village Green",
        address = "",
        buildingId = "c0023ba715054758b043fd15ef7f1321",
        floor = "1F",
        latLng = LatLng(1.28692577126, 103.81475960547)
    )

    fun getPoiRestrooms2(context: Context) = PoiItem(
        poiName = context.getString(R.string.restrooms_2),
        buildingName = "Enabling Village Village Green",
        address = "",
        buildingId = "c0023ba715054758b043fd15ef7f1321",
        floor = "1F",
        latLng = LatLng(1.28699402572, 103.81475984279)
    )

    fun getPoiRestrooms3(context: Context) = PoiItem(
        poiName = context.getString(R.string.restrooms_3),
        buildingName = "Enabling Village Academy",
        address = "",
        buildingId = "447e3f0859c9481bbe0a8a64cf576488",
        floor = "1F",
        latLng = LatLng(1.28645622694, 103.81448339494)
    )

    /**
     * Returns restrooms 1, 2 and 3 in that order; restrooms 1 and 2 share one building id and
     * floor, while restroom 3 sits in another building.
     */
    fun getRestroomsList(context: Context) = listOf(
        getPoiRestrooms1(context),
        getPoiRestrooms2(context),
        getPoiRestrooms3(context)
    )

    /**
     * Restaurants
     */
    fun getPoiRestaurants1(context: Context) = PoiItem(
        poiName = context.getString(R.string.restaurants_1),
        buildingName = "Enabling Village",
        address = "",
        buildingId = "447e3f0859c9481bbe0a8a64cf576488",
        floor = "1F",
        latLng = LatLng(1.2862500486, 103.81458297293)
    )

    fun getRestaurantsList(context: Context) = listOf(
        getPoiRestaurants1(context)
    )

    /**
     * Shuttle Bus
     */
    fun getPoiShuttleBus(context: Context) = PoiItem(
        poiName = context.getString(R.string.shuttle_bus_shuttle_bus),
        buildingName = "Enabling Village",
        address = "",
        buildingId = "c4494df49b584502bb2a639d98cedd0b",
        floor = "1F",
        latLng = LatLng(1.28738725204, 103.81473338101)
    )


    fun getPoiDropInOffB(context: Context) = PoiItem(
        poiName = context.getString(R.string.shuttle_bus_drop_off_b),
        buildingName = "Enabling Village",
        address = "",
        buildingId = "c4494df49b584502bb2a639d98cedd0b",
        floor = "1F",
        latLng = LatLng(1.2873693634, 103.8147433449)
    )

    /**
     * Holds only the drop-off point; getPoiShuttleBus is not part of this list, so code that needs
     * both must call it separately.
     */
    fun getShuttleBusList(context: Context) = listOf(
        getPoiDropInOffB(context)
    )
}
