/*
 * Builds the rows of the nearby-landmark list. It decides whether the MTR exhibition variant of
 * the list applies, fetches that list, and drops landmarks in the building the user is currently
 * in. It then registers one NearbyLandmarkItemContent row per remaining entry with the lazy list
 * scope. The key content and the row content receive the same filtered list, so a given index
 * names the same landmark in both.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Context

import com.bramerel.barrierfree.page.constant.Configs
import com.bramerel.barrierfree.page.constant.NearbyLandmarkConstant
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.navigation.isOutDoor
import com.bramerel.barrierfree.page.viewmodel.BrowseViewModel
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import com.bramerel.map.mapxusmap.positioning.IndoorLocation

import l0.h_2
import l0.l2_2
import l0.w0_2

import s0.c_2

import tc.d0_2

import v0.u_2

import y.m0_2

/** 专属类：列表 - 需要 NearbyLandmarkConstant.getNearbyLandmarksList、MainActivityViewModel 和 item 内容相关 delegate */
internal class NearbyLandmarkListBuilder(
    private val context: Context,
    private val indoorLocationDelegate: w0_2<IndoorLocation>,
    private val isMtrVenueRangeDelegate: l2_2<Boolean>,
    private val mainActivityViewModel: MainActivityViewModel,
    private val poiItemsList: u_2<PoiItem>,
    private val scope: d0_2,
    private val showTitleDelegate: w0_2<String>,
    private val browseViewModel: BrowseViewModel,
    private val toPoiDetail: (PoiItem) -> Unit,
    private val isLoadingDelegate: w0_2<Boolean>,
    private val indoorBuildingInfoDelegate: w0_2<IndoorBuildingInfo>,
    private val isErrorDelegate: w0_2<Boolean>,
) : (m0_2) -> Unit {
    override fun invoke(lazyListScope: m0_2) {
        // Outdoors, the venue-range delegate decides. Indoors, the location's building must be an
        // MTR exhibition station. A null location falls to the else branch, where let yields null
        // and the comparison gives false.
        val isMtrExhibition = if (indoorLocationValue(indoorLocationDelegate)?.isOutDoor() == true) {
            isMtrVenueRangeValue(isMtrVenueRangeDelegate)
        } else {
            indoorLocationValue(indoorLocationDelegate)?.let { !it.isOutDoor() } == true &&
                    Configs.isMTRExhibitionStation(indoorLocationValue(indoorLocationDelegate)?.building)
        }
        // 排除当前所在建筑的地标
        val list = NearbyLandmarkConstant.getNearbyLandmarksList(context, isMtrExhibition)
            .filter { landmark ->
                landmark.buildingId != mainActivityViewModel.currentIndoorLocation?.building
            }
        // The item count is list.size, with null as the second argument. The row content is
        // wrapped under key -1091073711 with true and cast to the four-argument row type.
        @Suppress("UNCHECKED_CAST")
        lazyListScope.d(
            list.size,
            null,
            NearbyLandmarkKeyContent(list),
            c_2.b(-1091073711, true, NearbyLandmarkItemContent(list, poiItemsList, scope, showTitleDelegate, browseViewModel, mainActivityViewModel, toPoiDetail, isLoadingDelegate, indoorBuildingInfoDelegate, indoorLocationDelegate, isErrorDelegate)) as (y.f_2, Int, h_2, Int) -> Unit
        )
    }
}
