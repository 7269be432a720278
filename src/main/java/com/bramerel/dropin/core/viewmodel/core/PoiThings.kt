/*
 * Contract the POI detail screen uses to read and replace its target route.
 */
package com.bramerel.dropin.core.viewmodel.core

import com.bramerel.dropin.core.ui.screen.poi.PoiDetailRoute

interface PoiThings : ConfigThings {
    val poiDetailTarget: PoiDetailRoute

    fun changeTarget(newTarget: PoiDetailRoute)
}
