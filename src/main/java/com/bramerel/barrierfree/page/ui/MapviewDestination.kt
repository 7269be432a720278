/*
 * Renders the Mapview screen for an h_2 entry. It reads poiItems, title and mode from the entry's
 * c value and maps the mode int to a MapViewMode. Two callbacks send back presses and bottom-bar
 * taps either to navControllers.p() or to clickBottomBar, which uses the held context, view model
 * and scope.
 */
package com.bramerel.barrierfree.page.ui

import android.content.Context
import androidx.compose.runtime.Composer

import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.ui.screen.MapViewMode
import com.bramerel.barrierfree.page.ui.screen.Mapview
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel

import kotlinx.coroutines.CoroutineScope

import n4.h_2
import n4.z_2

class MapviewDestination(
    private val mainActivityViewModel: MainActivityViewModel,
    private val navControllers: z_2,
    private val context: Context,
    private val scope: CoroutineScope,

    ) : Function3<h_2, Composer, Int, Unit> {
    override fun invoke(
        it: h_2,
        composer: Composer,
        p2: Int
    ) {
        // If c is null, poiItems is null, the title is empty and the mode is HOME's value.
        val poiItems: PoiItem? = it.c?.getParcelable("poiItems")
        val title: String = it.c?.getString("title") ?: ""
        val mode: Int =
            it.c?.getInt("mode") ?: MapViewMode.HOME.value

        val realMode: MapViewMode
        // Any int that matches none of the four values falls back to HOME.
        realMode = when (mode) {
            MapViewMode.HOME.value -> {
                MapViewMode.HOME
            }
            MapViewMode.CATEGORY.value -> {
                MapViewMode.CATEGORY
            }
            MapViewMode.POI.value -> {
                MapViewMode.POI
            }
            MapViewMode.MAP_VIEW.value -> {
                MapViewMode.MAP_VIEW
            }
            else -> {
                MapViewMode.HOME
            }
        }
        Mapview(
            mainActivityViewModel,
            realMode,
            title,
            if (poiItems?.poiName.isNullOrEmpty()) {
                null
            } else {
                poiItems
            },
            { navControllers.p() },
            { index ->
                if (index == 2) {
                    navControllers.p()
                } else {
                    clickBottomBar(index, context, mainActivityViewModel, scope)
                }
            }
        )
    }
}
