/*
 * The route state is read from routeResponseDtoDelegate on each pass, and a non-null data value
 * adds a BottomTextButton whose StartNavAction calls startNav with poiItem. The bottom bar gets a
 * BottomBarMapHandler kept in the composer across passes, so tapping index 2 loads and shows the
 * map view while other indices go to bottomBarSelectIndex.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.ui.platform.a3_2
import androidx.compose.ui.platform.e2_2
import androidx.compose.ui.platform.g1_2

import c1.f0_2

import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.PageBlockInvoker
import com.bramerel.barrierfree.page.PageHolderFactory
import com.bramerel.barrierfree.page.PageStateFactory
import com.bramerel.barrierfree.page.data.UiState
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.ui.common.BottomTextButton
import com.bramerel.barrierfree.page.ui.common.CommonUiHelper
import com.bramerel.barrierfree.page.ui.common.NormalBottomBar
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import com.bramerel.map.mapxusmap.api.services.model.planning.RouteResponseDto

import k2.c_2
import k2.m_2

import l0.h_2
import l0.l2_2
import l0.w0_2

import p1.s_2

import r1.g_2

/**
 * Bottom column: the begin-journey button once a route is available, followed by the bottom bar.
 */
internal class RoutePreviewFooter(
    private val model: MainActivityViewModel,
    private val isLoadMapViewDelegate: w0_2<Boolean>,
    private val isShowMapViewDelegate: w0_2<Boolean>,
    private val bottomBarSelectIndex: (Int) -> Unit,
    private val dirty: Int,
    private val routeResponseDtoDelegate: l2_2<UiState<RouteResponseDto>>,
    private val startNav: (PoiItem) -> Unit,
    private val poiItem: PoiItem
) : (h_2, Int) -> Unit {
    override fun invoke(composer: h_2, changed: Int) {
        if ((changed and 11) == 2 && composer.u()) {
            composer.C()
        } else {
            val baseModifier = x0.f_2.a_2.a
            val composerEntry = l0.p_2.a_5
            // The column's modifier combines the base modifier with the a() value of the g0.p_2
            // read from the composer and f0_2.a; the button below builds on the plain base
            // modifier instead.
            val modifier = x9.a_2.i(
                baseModifier,
                (composer.y(g0.q_2.a_5) as g0.p_2).a(),
                f0_2.a
            )
            val model = model
            val isLoadMapViewDelegate = isLoadMapViewDelegate
            val isShowMapViewDelegate = isShowMapViewDelegate
            val bottomBarSelectIndex = bottomBarSelectIndex
            val delegate = routeResponseDtoDelegate
            val startNav = startNav
            val poiItem = poiItem
            composer.f(-483455358)
            val arrangement = x.e_2.a
            val verticalArrangement = x.e_2.d
            val measurePolicy =
                PageStateFactory.createPageState(x0.a_2.a_3.a, verticalArrangement, composer, 0, -1323940314)
            val density = composer.y(g1_2.e_4) as c_2
            val layoutDirection = composer.y(g1_2.k_3) as m_2
            val viewConfiguration = composer.y(g1_2.p_3) as a3_2
            val uiNode = g_2.u
            val constructor = g_2.a_2.b_3
            val content = s_2.b(modifier)
            if (composer.x() !is l0.d_2) {
                e2_2.f0()
                throw NullPointerException()
            }
            composer.t()
            if (composer.n()) {
                composer.B(constructor)
            } else {
                composer.G()
            }
            composer.v()
            a8.c_2.s(composer, measurePolicy, g_2.a_2.e_4)
            a8.c_2.s(composer, density, g_2.a_2.d_4)
            a8.c_2.s(composer, layoutDirection, g_2.a_2.f_4)
            PageBlockInvoker.invokePageBlock(
                0,
                content,
                PageHolderFactory.createPageHolder(uiNode, composer, viewConfiguration, composer, composer),
                composer,
                2058660585,
                -1163856341
            )
            // data is null both when no state is returned and when the state carries no data, so
            // in either case no button is drawn.
            val dto = delegate.readRouteResponse()?.data
            // The group opened here is closed by the composer.M() below on both paths, with the
            // button and without it.
            composer.f(-1630460935)
            if (dto != null) {
                BottomTextButton(
                    p9.e_2.g1(R.string.begin_journey, composer),
                    p9.e_2
                        .S0(baseModifier, 0.0f, 10, 0.0f, 25, 5),
                    false,
                    StartNavAction(startNav, poiItem),
                    composer,
                    48,
                    4
                )
            }
            composer.M()
            // Remembered tab handler, recreated only when one of its inputs changes.
            composer.f(1618982084)
            // Unlike ||, or evaluates all three composer.Q calls on every pass; a short-circuit
            // would skip the later calls once an earlier one returned true.
            val inputsChanged = composer.Q(isLoadMapViewDelegate) or
                    composer.Q(isShowMapViewDelegate) or
                    composer.Q(bottomBarSelectIndex)
            var onTabSelect = composer.g()
            // Besides an input change, a handler is also built when composer.g() returns
            // h_2.a_2.b, and composer.I stores it for later passes.
            if (inputsChanged || onTabSelect == h_2.a_2.b) {
                onTabSelect = BottomBarMapHandler(
                    bottomBarSelectIndex,
                    isLoadMapViewDelegate,
                    isShowMapViewDelegate,
                )
                composer.I(onTabSelect)
            }
            composer.M()
            // Example: tapping index 2 in the bar sets both map delegates to true through the
            // handler, while index 1 calls bottomBarSelectIndex(1); model is passed along
            // unchanged.
            NormalBottomBar(
                model,
                false,
                false,
                onTabSelect as (Int) -> Unit,
                composer,
                8,
                6
            )
            CommonUiHelper.dispatchComposable(composer)
        }
    }
}
