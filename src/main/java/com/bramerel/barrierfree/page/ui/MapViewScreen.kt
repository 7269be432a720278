package com.bramerel.barrierfree.page.ui

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.ui.screen.MapViewMode
import com.bramerel.barrierfree.page.ui.screen.Mapview
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Map view destination. A route written without a title carries the text "null", which the
 * string argument reads back as null; an unknown mode falls back to HOME. A POI without a name is
 * not marked.
 */
@Composable
internal fun MapViewScreen(
    navController: NavController,
    mainActivityViewModel: MainActivityViewModel,
    poiItem: PoiItem,
    context: Context,
    scope: CoroutineScope,
    title: String?,
    mode: String?
) {
    Mapview(
        mainActivityViewModel,
        MapViewMode.entries.firstOrNull { it.value == mode?.toIntOrNull() } ?: MapViewMode.HOME,
        title ?: "",
        if (poiItem.poiName.isNullOrEmpty()) null else poiItem,
        { navController.popBackStack() },
        { index ->
            // The map tab closes the map view again; the others run as on every screen.
            if (index == 2) {
                navController.popBackStack()
            } else {
                clickBottomBar(index, context, mainActivityViewModel, scope)
            }
        }
    )
}
