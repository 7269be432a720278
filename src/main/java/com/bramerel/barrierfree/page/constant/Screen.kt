/*
 * Holds the route strings for the app's screens as compile-time constants, so code that registers
 * a screen and code that opens it can share one string. Values with brace-wrapped segments, such
 * as {poiItems}, are templates, and each such segment must be replaced with a real value when a
 * concrete route is built.
 */
package com.bramerel.barrierfree.page.constant

object Screen {

    const val HOME = "home"

    const val ON_BOARDING_WELCOME = "on_boarding_welcome"

    const val ON_BOARDING = "on_boarding"

    const val ON_BOARDING_AROUND = "on_boarding_around"

    const val ON_BOARDING_DESTINATION = "on_boarding_destination"
    const val ON_BOARDING_FIND = "on_boarding_find"
    const val ON_BOARDING_SOUND = "on_boarding_sound"
    const val ON_BOARDING_SOUND_BEACON = "on_boarding_sound_beacon"
    const val ON_BOARDING_SOUND_SEARCH = "on_boarding_sound_search"
    const val ON_BOARDING_SOUND_CORRECT = "on_boarding_sound_correct"
    /**
     * The value contains a "sound" segment that the name lacks, so code must use this constant
     * rather than rebuild the string from the name.
     */
    const val ON_BOARDING_CONTACT_US = "on_boarding_sound_contact_us"
    const val BROWSE = "browse/{category}/{building}"

    const val BROWSE_SHUTTLE_BUS = "browse_shuttle_bus/{title}"

    const val BROWSE_BUILDING_CATEGORY = "browse_building_category/{building}"

    const val BROWSE_SCREES = "browse_screes"

    const val BROWSE_NEARBY_LANDMARKS = "browse_nearby_landmarks/{title}"

    const val BROWSE_RESTAURANTS = "browse_restaurants/{title}"

    const val BROWSE_RESTROOMS = "browse_restrooms/{title}"

    const val SHUTTLE_BUS_HAS_ARRIVED = "shuttle_bus_has_arrived"

    const val SHUTTLE_BUS_NOT_ARRIVED = "shuttle_bus_not_arrived"

    const val SEARCH = "search"

    /**
     * This is the only template with three placeholders, and all three must be supplied to form a
     * concrete route.
     */
    const val MAPVIEW = "mapview/{poiItems}/{title}/{mode}"

    const val POI_DETAIL = "poi_detail/{poiItems}"

    const val ROUTE_PREVIEW = "route_preview/{poiItems}"

    const val NAVIGATION = "navigation/{poiItems}"
}
