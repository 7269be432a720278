package com.bramerel.dropin.api

import com.bramerel.dropin.core.beans.Bounds
import com.bramerel.dropin.core.beans.StringsWithLanguage
import com.bramerel.dropin.core.ui.theme.DropInColors
import com.bramerel.dropin.core.ui.theme.DropInShapes
import com.bramerel.dropin.core.ui.theme.DropInTextStyles

/**
 * Every parameter has a default, so DIConfig() alone is a complete configuration. Values are
 * stored as given, with no range or content checks in this class. For example, initialMapBearing
 * is not clamped here, and navigationModes may hold more or fewer than three entries.
 */
class DIConfig(
    /**
     * The range you want to focus on the map. Leave it default if you have no preference
     */
    val restrictBounds: Bounds? = null,
    /**
     * The unique id of the map style
     */
    val mapStyle: String = "drop_in_ui_v1",
    /**
     * All the colors you can choose to customize
     */
    val colors: DropInColors = DropInColors(),
    /**
     * All the text styles you can choose to customize
     */
    val textStyles: DropInTextStyles = DropInTextStyles(),
    /**
     * The shape style you can choose to customize
     */
    val shapes: DropInShapes = DropInShapes(),
    /**
     * The categories of POIs you wish to keep on the map at all times
     */
    val permanentlyDisplayedCategory: List<String> = emptyList(),
    /**
     * The details of the POI you wish to display
     */
    val poiDetailInfos: List<PoiDetailInfo> = PoiDetailInfo.defaultPoiDetailInfos,
    /**
     * The ids of the categories you prefer to show in the recommendations
     */
    val recommendCategories: List<String>? = null,
    /**
     * to set the map bearing from 0 to 360 [°]
     */
    val initialMapBearing: Double = 0.0,
    /**
     * material path
     */
    val materialPath: String = "default",
    /**
     * The title of the highlighted shop that will be displayed when you switch to the venue
     */
    val venueHighLightShopTitle: StringsWithLanguage? = null,
    /**
     * Order POIs based on alphabetical order or order them by distance
     */
    val poiOrder: PoiOrder = PoiOrder.OrderByDistance(),
    /**
     * set map default language.
     */
    val language: Language = Language.SystemLanguage,
    /**
     * filter out categories you wish to be displayed on floor selector.
     * If you have no preference, leave it default to show all the categories
     */
    val floorSelectorCategories: List<String>? = null,
    /**
     * Set whether to display the building list
     */
    val buildingListDisplay: Boolean = true,
    /**
     * set up the title you want to show when no route was returned
     */
    val noRouteTitle: StringsWithLanguage? = null,
    /**
     * set up the content you want to show when no route was returned
     */
    val noRouteContent: StringsWithLanguage? = null,

    /**
     * set up different navigation modes based on your needs. You can choose up to three modes.
     * The three modes mean foot routes, wheelchair accessible routes, cross-floor escalator routes
     */
    val navigationModes:
        List<NavigationMode> = listOf(NavigationMode.FOOT, NavigationMode.WHEELCHAIR, NavigationMode.ESCALATOR),

    /**
     * Filters out the categories that shouldn't be displayed
     */
    val categoryListConfig: List<String> = defaultDisplayCategories,

    /**
     * Set the transparency of the copyright
     */
    val copyrightAlpha:Float = 1f,
    /**
     * Set whether to display the share button
     */
    val shareButtonDisplay: Boolean = true,
    /**
     * Set whether to display the compass
     */
    val showCompass: Boolean = true,
    /**
     * Set whether to display elevators (no screen reads it yet: the category search leaves them out)
     */
    val elevators: Boolean = false,
    /**
     * Set whether to display the back button
     */
    val showVenueBackIcon: Boolean = false,
    /**
     * Set the floor selector display range
     */
    val floorSelect:FloorSelect = FloorSelect.Building,
    /**
     * Display venue/map with texture style
     */
    val textureMode:Boolean = false,
) {
    /**
     * Photos and Description are dropped, so only the remaining detail kinds decide whether a
     * detail section exists. Order and duplicates of the kept entries are preserved. For example,
     * listOf(Photos, Address, Address) gives listOf(Address, Address).
     */
    internal val poiDetails = poiDetailInfos.filterNot { it is PoiDetailInfo.Description || it is PoiDetailInfo.Photos }
    /**
     * False for an empty poiDetailInfos, and also when every entry is Photos or Description. For
     * example, listOf(Photos, Description) gives false.
     */
    internal val showPoiDetail = poiDetails.isNotEmpty()

    /**
     * Language [SystemLanguage] is to use system language which is by default
     */
    enum class Language {
        // This is the value DIConfig.language uses when no language is passed.
        SystemLanguage, // default
        English,
        TraditionalChinese,
        SimplifiedChinese,
    }

    /**
     * Building represents you can load all the buildings \
     * Venue represents you could only focus on one building
     */
    enum class FloorSelect {
        /**
         * This is the default for DIConfig.floorSelect.
         */
        Building,
        Venue
    }

    /**
     * Every subtype is an object, so each kind has a single instance and the type checks in
     * poiDetails match it by identity.
     */
    sealed class PoiDetailInfo {
        /**
         * Display photo of the POI you selected
         */
        object Photos : PoiDetailInfo()

        /**
         * Display the description of the POI you selected
         */
        object Description : PoiDetailInfo()

        /**
         * Display the address of the POI you selected
         */
        object Address : PoiDetailInfo()

        /**
         * Display the opening hours of the POI you selected
         */
        object OpeningHours : PoiDetailInfo()

        /**
         * Display the phone contact of the POI you selected
         */
        object Phone : PoiDetailInfo()

        /**
         * Display the website of the POI you selected
         */
        object Website : PoiDetailInfo()

        /**
         * Display the special hours date of the POI you selected
         */
        object SpecialHours : PoiDetailInfo()

        /**
         * Display the service hours of the POI you selected
         */
        object ServiceHours : PoiDetailInfo()

        /**
         * Display the business status of the POI you selected
         */
        object BusinessStatus : PoiDetailInfo()

        /**
         * Display the contact email of the POI you selected
         */
        object Email : PoiDetailInfo()

        companion object {
            /**
             * This lists all ten kinds and is the default for poiDetailInfos. With it, poiDetails
             * keeps eight entries, because Photos and Description are removed, so showPoiDetail is
             * true.
             */
            val defaultPoiDetailInfos = listOf(
                Photos,
                Description,
                Address,
                OpeningHours,
                Phone,
                Website,
                SpecialHours,
                ServiceHours,
                BusinessStatus,
                Email,
            )
        }
    }

    /**
     * You could choose alphabet order or order by distance. The default distance is 1000m
     */
    sealed interface PoiOrder {
        /**
         * This is a singleton, so any two references to alphabetical order are equal.
         */
        object OrderByAlphabet : PoiOrder
        /**
         * This is a plain class, not a data class, so two instances with the same distance are not
         * equal under ==. The distance is an Int with no check for zero or negative values.
         */
        class OrderByDistance(val distance: Int = 1000) : PoiOrder
    }

    /**
     * The default navigationModes lists all three values in declaration order.
     */
    enum class NavigationMode {
        FOOT,
        WHEELCHAIR,
        ESCALATOR
    }
}

/**
 * This is the default for DIConfig.categoryListConfig. Dotted ids such as "facility.restroom"
 * appear alongside their prefix "facility" as separate entries.
 */
internal val defaultDisplayCategories = listOf(
    "event",
    "restaurants",
    "shopping",
    "facility.restroom",
    "transport",
    "facility.parking",
    "arts_entertainment",
    "facility",
    "beauty_spas",
    "health_medical",
    "local_services",
    "education",
    "public_services_government",
    "automotive",
    "sports_activities",
    "professional_services",
    "workplace"
)
