/*
 * Holds the building and venue ids as string constants and groups them into an MTR station list
 * and a combined venue list.
 */
package com.bramerel.barrierfree.page.constant

object BuildingConstant {
    const val REDHILL_MRT_STATION = "98e4993fd84c4376b300c65d2af3eb02"
    const val BUGIS_PLUS = "bugisplus_singapore_45606660710a493da07211eb55b15770"
    const val BUGIS_JUNCTION = "bugisjunction_singapore_bb7b9227aa8b49fba05bc54b737a5c44"
    const val HK_CONVENTION_EXHIBITION_CENTRE = "hkconventionexhibitioncentre_hk_ej0ute"
    const val MTR_STATION_EXHIBITION_CENTER = "f938027b7e1243a380d89062fb861df4"
    const val MTR_STATION_CENTRAL = "centralstation_hk_c2f2870848494060bb81dd74eb5f4148"

    val MTR_STATION_LIST = listOf(MTR_STATION_EXHIBITION_CENTER, MTR_STATION_CENTRAL)
    /**
     * Holds six ids: the four standalone venues first, then the two MTR station ids appended from
     * MTR_STATION_LIST.
     */
    val VENUE_LIST = listOf(BUGIS_JUNCTION, BUGIS_PLUS, REDHILL_MRT_STATION, HK_CONVENTION_EXHIBITION_CENTRE).plus(MTR_STATION_LIST)
}
