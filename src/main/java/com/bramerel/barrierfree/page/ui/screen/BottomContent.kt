/*
 * Shows the home screen's bottom navigation only while the location is unknown or inside an MTR
 * venue or its range. Taps are routed by index. Index 2 is handled here: a coroutine resolves a
 * map title and then turns the map view on. Every other index is handed to bottomBarSelectIndex.
 * The title is the street name when outdoors, the localized venue name when indoors, or an empty
 * string when the state is null.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.bramerel.barrierfree.page.ui.common.NormalBottomBar
import com.bramerel.barrierfree.page.utils.MultiLanguageUtil
import com.bramerel.barrierfree.page.utils.logD
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import com.bramerel.map.mapxusmap.api.services.model.venue.VenueInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 首页底部栏内容
 *
 * isOutDoor decides visibility only; the map title below uses the view model's value at click
 * time, which may differ.
 */
@Composable
internal fun BottomContent(
    isOutDoor: Boolean?,
    mainActivityViewModel: MainActivityViewModel,
    isMTRVenue: Boolean,
    isMTRVenueRange: Boolean,
    isEnable: Boolean,
    scope: CoroutineScope,
    bottomBarSelectIndex: (Int) -> Unit,
    context: Context,
    venueInfo: VenueInfo?,
    mapViewTitle: MutableState<String>,
    isLoadMapView: MutableState<Boolean>,
    isShowMapView: MutableState<Boolean>
) {
    // 仅当位置未知或处于MTR场馆内时才显示底部导航
    if (isOutDoor == null || isMTRVenue || isMTRVenueRange) {
        // isEnable is passed straight through to NormalBottomBar, and each selected index arrives
        // in the callback as it.
        NormalBottomBar(
            mainActivityViewModel,
            isEnable = isEnable
        ) { it ->
            logD("selectIndex_Scaffold = " + it)
            if (it == 2) {
                // 第三项打开地图，标题为室外街道名或场馆名
                scope.launch {
                    val title = when (mainActivityViewModel.isOutDoor) {
                        true -> {
                            var street = ""
                            // The street lookup runs on Dispatchers.IO; street is assigned inside
                            // the block and read only after withContext returns.
                            withContext(Dispatchers.IO) {
                                street = mainActivityViewModel.getStreet(context)
                            }
                            street
                        }

                        false -> MultiLanguageUtil.getVenueNameLanguage(
                            venueInfo,
                            context
                        )

                        // An unknown location still opens the map, just with an empty title.
                        null -> ""
                    }
                    // The title is written before the two flags, so the map view appears with its
                    // title already set.
                    mapViewTitle.value = title
                    isLoadMapView.value = true
                    isShowMapView.value = true
                }
            } else {
                // Any index other than 2, such as 0 or 1, is forwarded unchanged.
                bottomBarSelectIndex.invoke(it)
            }
        }
    }
}
