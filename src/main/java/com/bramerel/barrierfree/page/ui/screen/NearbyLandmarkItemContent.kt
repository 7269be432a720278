/*
 * Renders one row of the nearby-landmark list for a given index. It reads the landmark at that
 * index from the shared list and builds a column holding a clickable label with a divider below
 * it. The row hands every shared delegate and view model to a NearbyLandmarkClickAction made for
 * that row. The composer calls run in a fixed order: t, then B or G, then v, then the values are
 * applied, then the children are emitted, and dispatchComposable runs last.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.ui.platform.a3_2
import androidx.compose.ui.platform.e2_2
import androidx.compose.ui.platform.g1_2

import com.bramerel.barrierfree.page.PageStateFactory
import com.bramerel.barrierfree.page.data.NearbyLandmark
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.ui.common.CommonUiHelper
import com.bramerel.barrierfree.page.ui.common.DividerKt
import com.bramerel.barrierfree.page.ui.theme.ThemeKt
import com.bramerel.barrierfree.page.viewmodel.BrowseViewModel
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import com.bramerel.map.mapxusmap.positioning.IndoorLocation

import g0.n1_2

import k2.c_2

import l0.h_2
import l0.w0_2

import p1.s_2

import r1.g_2

import tc.d0_2

import v0.u_2

import x.e_2
import x.m1_2

/** 专属类：item 内容 - 每个地标列表项的 UI */
internal class NearbyLandmarkItemContent(
    private val list: List<NearbyLandmark>,
    private val poiItemsList: u_2<PoiItem>,
    private val scope: d0_2,
    private val showTitleDelegate: w0_2<String>,
    private val browseViewModel: BrowseViewModel,
    private val mainActivityViewModel: MainActivityViewModel,
    private val toPoiDetail: (PoiItem) -> Unit,
    private val isLoadingDelegate: w0_2<Boolean>,
    private val indoorBuildingInfoDelegate: w0_2<IndoorBuildingInfo>,
    private val indoorLocationDelegate: w0_2<IndoorLocation>,
    private val isErrorDelegate: w0_2<Boolean>,
) : (y.f_2, Int, h_2, Int) -> Unit {
    override fun invoke(itemsScope: y.f_2, index: Int, composer: h_2, changed: Int) {
        // Bit 4 is set when composer.Q(itemsScope) is true and bit 2 otherwise, but only if the
        // caller left the 14 bits clear. For example, changed 0 with Q true gives 4.
        var flags = if ((changed and 14) == 0) {
            changed or (if (composer.Q(itemsScope)) 4 else 2)
        } else {
            changed
        }
        // The index uses the same scheme in the 112 bits: 32 when composer.j(index) is true and 16
        // otherwise. So changed 0 with both calls true ends at 36.
        if ((changed and 112) == 0) {
            flags = flags or (if (composer.j(index)) 32 else 16)
        }
        // The row is skipped through composer.C() only when flags masked with 731 equal 146 and
        // composer.u() is true; any other mix draws the row.
        if (!((flags and 731) != 146 || !composer.u())) {
            composer.C()
        } else {
            // Throws IndexOutOfBoundsException unless index is below list.size, so the item count
            // must come from this same list.
            val landmark = list[index]
            // Only the scope and index bits are kept, so itemFlags is at most 126 and its 896 bits
            // are always clear. The next step therefore always adds 256 or 128, depending on
            // composer.Q(landmark).
            val itemFlags = (flags and 112) or (flags and 14)
            val landmarkFlags = if ((itemFlags and 896) == 0) {
                itemFlags or (if (composer.Q(landmark)) 256 else 128)
            } else {
                itemFlags
            }
            if ((landmarkFlags and 5761) == 1152 && composer.u()) {
                composer.C()
            } else {
                // 列布局：可点击的地标项 + 分隔线
                val columnModifier = m1_2.h(x0.f_2.a_2.a, 1f)
                composer.f(-483455358)
                val arrangement = e_2.a
                val verticalArrangement = e_2.d
                val horizontalAlignment = x0.a_2.a_3.a
                val colMeasurePolicy = PageStateFactory.createPageState(horizontalAlignment, verticalArrangement, composer, 0, -1323940314)
                val densityObj = composer.y(g1_2.e_4) as c_2
                val layoutDirectionObj = composer.y(g1_2.k_3) as k2.m_2
                val viewConfigurationObj = composer.y(g1_2.p_3) as a3_2
                val nodeCompanion = g_2.u
                val factory = g_2.a_2.b_3
                val modifierWithLayout = s_2.b(columnModifier)
                // Precondition: composer.x() must be an l0.d_2. Otherwise e2_2.f0() is called and
                // a NullPointerException ends the call.
                if (composer.x() !is l0.d_2) {
                    e2_2.f0()
                    throw NullPointerException()
                }
                composer.t()
                // Exactly one of composer.B(factory) or composer.G() runs, chosen by composer.n(),
                // before composer.v().
                if (composer.n()) {
                    composer.B(factory)
                } else {
                    composer.G()
                }
                composer.v()
                // The measure policy and the density read above are applied here, each with its
                // own g_2.a_2 key. The layout direction, view configuration and layout modifier go
                // through the androidx.activity.f_2.g call.
                a8.c_2.s(composer, colMeasurePolicy, g_2.a_2.e_4)
                a8.c_2.s(composer, densityObj, g_2.a_2.d_4)
                androidx.activity.f_2.g(
                    composer, layoutDirectionObj, g_2.a_2.f_4, nodeCompanion, composer, viewConfigurationObj,
                    composer, composer, 0, modifierWithLayout, composer, 2058660585, -1163856341
                )
                // A new action is built for each row, so it captures this row's landmark along
                // with the shared list, scope and delegates.
                val clickAction = NearbyLandmarkClickAction(
                    landmark, poiItemsList, scope, showTitleDelegate, browseViewModel, mainActivityViewModel, toPoiDetail,
                    isLoadingDelegate, indoorBuildingInfoDelegate, indoorLocationDelegate, isErrorDelegate
                )
                // Only the label receives this click modifier; the divider below gets a separate
                // modifier without the action.
                val clickModifier = t.r_2.d(p9.e_2.P0(x0.f_2.a_2.a, 12f, 4f), false, clickAction, 7)
                @Suppress("UNCHECKED_CAST")
                val labelSlot = s0.c_2.a(composer, -71515, NearbyLandmarkLabelContent(landmark)) as (h_2, Int) -> Unit
                n1_2.a(clickModifier, null, null, false, null, null, labelSlot, composer, 1572864, 62)
                val runtimeCompanion = l0.p_2.a_5
                // The divider color comes from ThemeKt.getDivider applied to the value read
                // through g0.q_2.a_5.
                val divider = ThemeKt.getDivider(composer.y(g0.q_2.a_5) as g0.p_2)
                DividerKt.DividerItem_oMI9zvI(
                    p9.e_2.S0(x0.f_2.a_2.a, 28f, 0f, 0f, 0f, 14),
                    divider,
                    0f,
                    0f,
                    composer,
                    6,
                    12
                )
                // Called last, after both the label and the divider have been emitted.
                CommonUiHelper.dispatchComposable(composer)
            }
        }
    }
}
