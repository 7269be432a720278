/*
 * Chooses what fills the nearby-landmark area on each call: a loading indicator while loading, a
 * no-result message when an error is flagged, and otherwise the lazy list built by
 * NearbyLandmarkListBuilder. Loading is checked before error, so when both are true the loading
 * indicator still shows. Each branch opens with composer.f under its own key and closes with
 * composer.M, so exactly one group opens per call. This class only forwards the delegates and view
 * models; the builder and the rows read them.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Context

import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.ui.common.LoadingComponentKt
import com.bramerel.barrierfree.page.viewmodel.BrowseViewModel
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import com.bramerel.map.mapxusmap.positioning.IndoorLocation

import g0.i5_2
import g0.m5_2
import g0.n5_2

import l0.h_2
import l0.l2_2
import l0.w0_2

import p9.e_2

import tc.d0_2

import v0.u_2

import x.m1_2
import x.y0_2

import x1.z_2

/** 根据加载、错误状态显示加载中、无结果提示或附近地标列表 */
internal class NearbyLandmarksBoxContent(
    private val isLoadingDelegate: w0_2<Boolean>,
    private val isErrorDelegate: w0_2<Boolean>,
    private val context: Context,
    private val indoorLocationDelegate: w0_2<IndoorLocation>,
    private val isMtrVenueRangeDelegate: l2_2<Boolean>,
    private val mainActivityViewModel: MainActivityViewModel,
    private val poiItemsList: u_2<PoiItem>,
    private val scope: d0_2,
    private val showTitleDelegate: w0_2<String>,
    private val browseViewModel: BrowseViewModel,
    private val toPoiDetail: (PoiItem) -> Unit,
    private val indoorBuildingInfoDelegate: w0_2<IndoorBuildingInfo>,
) : (y0_2, h_2, Int) -> Unit {
    override fun invoke(innerPadding: y0_2, composer: h_2, changed: Int) {
        // Bit 4 is set when composer.Q(innerPadding) is true and bit 2 otherwise, but only if the
        // caller's 0xe bits are clear.
        val packedValue = if ((changed and 0xe) == 0) {
            changed or (if (composer.Q(innerPadding)) 4 else 2)
        } else {
            changed
        }
        // Skips through composer.C() only when packedValue masked with 0x5b equals 18 and
        // composer.u() is true. For example, a result of 2 plus caller bit 16 gives 18.
        if (!((packedValue and 0x5b) != 18 || !composer.u())) {
            composer.C()
        } else {
            if (BrowseScreenKt.isLoadingValue(isLoadingDelegate)) {
                composer.f(952037376)
                LoadingComponentKt.Loading(null, composer, 0, 1)
                composer.M()
            } else if (BrowseScreenKt.isErrorValue(isErrorDelegate)) {
                composer.f(952037452)
                // The message text comes from R.string.no_result_nearby. Its style is typography
                // entry j recolored with c(), and both values are read from the composer.
                val noResult = e_2.g1(R.string.no_result_nearby, composer)
                val runtimeCompanion = l0.p_2.a_5
                val typographyStyle = (composer.y(n5_2.a_5) as m5_2).j
                val textColor = (composer.y(g0.q_2.a_5) as g0.p_2).c()
                val noResultStyle = z_2.b(typographyStyle, textColor, null, 0L, 262142)
                // The base modifier is passed through Q0 with 28f and through S0 with 24f and 12f
                // before m1_2.i.
                i5_2.e(
                    noResult,
                    m1_2.i(e_2.S0(e_2.Q0(x0.f_2.a_2.a, 28f, 0f, 2), 0f, 24f, 0f, 12f, 5)),
                    0L,
                    0L,
                    null,
                    null,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    null,
                    noResultStyle,
                    composer,
                    48,
                    0,
                    32764
                )
                composer.M()
            } else {
                composer.f(952038021)
                // innerPadding is applied only in the list branch; the loading and message views
                // do not use it.
                val paddedModifier = e_2.N0(x0.f_2.a_2.a, innerPadding)
                val listBlock = NearbyLandmarkListBuilder(
                    context, indoorLocationDelegate, isMtrVenueRangeDelegate, mainActivityViewModel, poiItemsList, scope,
                    showTitleDelegate, browseViewModel, toPoiDetail, isLoadingDelegate, indoorBuildingInfoDelegate, isErrorDelegate
                )
                // listBlock runs as the list content, so the building filter and the MTR check are
                // evaluated again whenever it is invoked.
                y.e_2.a(paddedModifier, null, null, false, null, null, null, false, listBlock, composer, 0, 254)
                composer.M()
            }
        }
    }
}
