/*
 * One venue id, also seeding a process-wide mutable venue list.
 */
package com.bramerel.barrierfree.page.constant

object VenueConstant {
    const val SG_ENABLING_VILLAGE = "2683fe97a6d24b6b9553a02733636149"

    val VENUE_LIST = mutableListOf(SG_ENABLING_VILLAGE)
}
