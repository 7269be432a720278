/*
 * Maps venue and building ids to the category groups shown in a nearby list, where each
 * CategoryItem pairs a string resource with the category keys it covers. Keys are dot-separated
 * paths such as "facility.restroom". Shared lists like FACILITY_LIST are built from these
 * constants, and the get*List builders assemble them into screen-specific menus. getCategoryList
 * is the entry point: it asks Configs which kind of venue the id is and returns the matching
 * builder's result.
 */
package com.bramerel.barrierfree.page.constant

import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.data.CategoryItem

object CategoryConstant {


    const val PUBLIC_SERVICES_AND_GOVERNMENT = "public_services_government"
    const val SPORTS_AND_ACTIVITIES = "sports_activities"
    const val RESTAURANTS = "restaurants"
    const val WORKPLACE = "workplace"
    const val ARTS_ENTERTAINMENT = "arts_entertainment"
    const val PUBLIC_SERVICES_GOVERNMENT = "public_services_government"
    const val BANK = "professional_services.financial_services.banks"
    /**
     * The concatenation of two literals is still a compile-time constant, giving
     * "facility.tactile_map"; the other FACILITY_n and FACILITY_STATION_n keys are formed the same
     * way.
     */
    const val FACILITY_1 = "facility." + "tactile_map"
    const val FACILITY_2 = "facility." + "gate.fare_gate"
    const val FACILITY_3 = "facility." + "ticketing"
    const val FACILITY_4 = "facility." + "vending_machine"
    const val FACILITY_5 = "facility." + "defibrillator"
    const val FACILITY_6 = "facility." + "service"

    const val EXIT = "facility.gate.entry"
    const val RESTAURANT = "restaurants"

    const val MOTHERS_ROOM = "facility.mothersroom"
    const val AUTOMOTIVE = "automotive"
    const val EDUCATION = "education"
    const val SHOPPING = "shopping"
    const val SPORTS_ACTIVITIES = "sports_activities"
    const val RESTROOM = "facility.restroom"
    const val FACILITY = "facility"
    const val TRAIN_PLATFORM = "train_platform"
    const val PROFESSIONAL_SERVICES = "professional_services"
    const val HEALTH_MEDICAL = "health_medical"
    //exhibition
    const val  EXHIBITION_HALL = "arts_entertainment.exhibition_hall"
    /**
     * Resolves to "facility.parking.drop_off_area", one level deeper than most facility keys.
     */
    const val DROP_OFF_AREA = "facility.parking." + "drop_off_area"
    const val INFORMATION = "facility.information"
    const val LOCAL_SERVICES = "local_services"
    const val BEAUTY_SPAS = "beauty_spas"
    const val GUEST_SERVICES = "facility.guest_services"
    const val GUEST_SERVICE_1 = "facility.guest_services"
    const val GUEST_SERVICE_2 = "facility.information"

    const val FACILITY_RESTROOM_DISABLE = "facility.restroom.disable"
    const val FACILITY_RESTROOM_MALE = "facility.restroom.male"
    const val FACILITY_RESTROOM_FEMALE = "facility.restroom.female"


    const val ATM =  "facility.atm"
    const val SHOP = "shopping"

    //站內設施
    const val FACILITY_STATION_1 = "facility." + "guest_services"
    const val FACILITY_STATION_2 = "facility." + "information"
    const val FACILITY_STATION_3 = "facility." + "tactile_map"
    const val FACILITY_STATION_4 = "facility." + "service"
    const val FACILITY_STATION_5 = "facility." + "ticketing"
    const val FACILITY_STATION_6 = "facility." + "vending_machine"
    const val FACILITY_STATION_7 = "facility." + "defibrillator"
    const val FACILITY_STATION_8 = "facility." + "connector.elevator"


    /**
     * Six keys in fixed order, used by the "station facilities" entry of the central and default
     * menus.
     */
    val FACILITY_LIST = listOf(FACILITY_1, FACILITY_2, FACILITY_3, FACILITY_4, FACILITY_5, FACILITY_6)
    val FACILITY_STATION_LIST = listOf(FACILITY_STATION_1, FACILITY_STATION_2, FACILITY_STATION_3, FACILITY_STATION_4, FACILITY_STATION_5, FACILITY_STATION_6, FACILITY_STATION_7, FACILITY_STATION_8)
    val GUEST_SERVICE_LIST = listOf(GUEST_SERVICE_1, GUEST_SERVICE_2)

    /**
     * Each call builds a new mutable list, so a caller can reorder or remove entries without
     * affecting later calls. Restrooms match two keys, RESTROOM and MOTHERS_ROOM, and landmarks
     * carry an empty key list.
     */
    fun getMTRCentralCategoryList(): MutableList<CategoryItem> {
        return mutableListOf(
            CategoryItem(R.string.nearby_station_facilities, FACILITY_LIST),
            CategoryItem(R.string.nearby_transport_station, listOf(TRAIN_PLATFORM)),
            CategoryItem(R.string.nearby_information, listOf(INFORMATION)),
            CategoryItem(R.string.nearby_exits, listOf(EXIT)),
            CategoryItem(R.string.nearby_shops, listOf(SHOPPING)),
            CategoryItem(R.string.nearby_restaurants, listOf(RESTAURANTS)),
            CategoryItem(R.string.nearby_restrooms, listOf(RESTROOM, MOTHERS_ROOM)),
            CategoryItem(R.string.nearby_exhibition_hall, listOf(EXHIBITION_HALL)),
            CategoryItem(R.string.nearby_landmarks, listOf())
        )
    }

    /**
     * Sixteen entries, mostly one broad top-level category each; restrooms are split into the
     * disabled, male and female keys instead of the single RESTROOM key.
     */
    fun getSgEnablingVillageList():MutableList<CategoryItem>{
        return mutableListOf(
            CategoryItem(R.string.nearby_shuttle_bus, listOf(DROP_OFF_AREA)),
            CategoryItem(R.string.nearby_restaurants, listOf(RESTAURANTS)),
            CategoryItem(R.string.nearby_shopping, listOf(SHOPPING)),
            CategoryItem(R.string.nearby_facility_restroom, listOf(FACILITY_RESTROOM_DISABLE,FACILITY_RESTROOM_MALE,FACILITY_RESTROOM_FEMALE)),
            CategoryItem(R.string.nearby_drop_off_area, listOf(DROP_OFF_AREA)),
            CategoryItem(R.string.nearby_arts_entertainment, listOf(ARTS_ENTERTAINMENT)),
            CategoryItem(R.string.nearby_facility, listOf(FACILITY)),
            CategoryItem(R.string.nearby_beauty_spas, listOf(BEAUTY_SPAS)),
            CategoryItem(R.string.nearby_health_medical, listOf(HEALTH_MEDICAL)),
            CategoryItem(R.string.nearby_local_services, listOf(LOCAL_SERVICES)),
            CategoryItem(R.string.nearby_education, listOf(EDUCATION)),
            CategoryItem(R.string.nearby_public_services_government, listOf(PUBLIC_SERVICES_AND_GOVERNMENT)),
            CategoryItem(R.string.nearby_automotive, listOf(AUTOMOTIVE)),
            CategoryItem(R.string.nearby_sports_activities, listOf(SPORTS_AND_ACTIVITIES)),
            CategoryItem(R.string.nearby_professional_services, listOf(PROFESSIONAL_SERVICES)),
            CategoryItem(R.string.nearby_workplace, listOf(WORKPLACE)),
        )
    }

    /**
     * The shops entry merges four keys, SHOPPING, BANK, ATM and RESTAURANTS, so this menu has no
     * separate restaurants entry, and several labels use the *_station string variants.
     */
    fun getMTRDefaultCategoryList(): MutableList<CategoryItem> {
        return mutableListOf(
            CategoryItem(R.string.nearby_station_facilities_station, FACILITY_STATION_LIST),
            CategoryItem(R.string.nearby_transport_station, listOf(TRAIN_PLATFORM)),
            CategoryItem(R.string.nearby_restrooms, listOf(RESTROOM, MOTHERS_ROOM)),
            CategoryItem(R.string.nearby_exits_station, listOf(EXIT)),
            CategoryItem(R.string.nearby_shops_station, listOf(SHOPPING, BANK,ATM,RESTAURANTS)),
            CategoryItem(R.string.nearby_landmarks, listOf())
        )
    }

    /**
     * Same as the central menu without the transport-station entry, eight entries ending in the
     * empty-keyed landmarks item.
     */
    fun getDefaultCategoryList(): MutableList<CategoryItem> {
        return mutableListOf(
            CategoryItem(R.string.nearby_station_facilities, FACILITY_LIST),
            CategoryItem(R.string.nearby_information, listOf(INFORMATION)),
            CategoryItem(R.string.nearby_exits, listOf(EXIT)),
            CategoryItem(R.string.nearby_shops, listOf(SHOPPING)),
            CategoryItem(R.string.nearby_restaurants, listOf(RESTAURANTS)),
            CategoryItem(R.string.nearby_restrooms, listOf(RESTROOM, MOTHERS_ROOM)),
            CategoryItem(R.string.nearby_exhibition_hall, listOf(EXHIBITION_HALL)),
            CategoryItem(R.string.nearby_landmarks, listOf()),
        )
    }

    /**
     * The fromMain flag is checked before any id test, so with fromMain true the MTR checks are
     * never made. In the other branch the exhibition check runs first: an id for which
     * isMTRExhibitionStation returns true gets the six-entry MTR list even if isMTRCentralStation
     * would also match. Any id matching no check falls back to the eight-entry default list.
     */
    fun getCategoryList(venueOrBuildingId: String,fromMain: Boolean = false): MutableList<CategoryItem> {
        return if (fromMain) {
            if(Configs.isSbEnablingVillage(venueOrBuildingId)){
                getSgEnablingVillageList()
            }else{
                getDefaultCategoryList()
            }
        } else {
            if (Configs.isMTRExhibitionStation(venueOrBuildingId)) {
                getMTRDefaultCategoryList()
            } else if (Configs.isMTRCentralStation(venueOrBuildingId)) {
                getMTRCentralCategoryList()
            } else {
                getDefaultCategoryList()
            }
        }
    }

}
