/*
 * Navigation options that pop the back stack up to the POI detail route and keep that entry.
 */
package com.bramerel.barrierfree.page.ui

import androidx.navigation.NavOptionsBuilder

object PoiDetailNavOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(navOptionsBuilder: NavOptionsBuilder) {
        navOptionsBuilder.popUpTo("poi_detail/{poiItems}")
    }
}
