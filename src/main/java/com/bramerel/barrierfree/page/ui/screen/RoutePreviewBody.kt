/*
 * Composable column holding a bar, whose title is PoiNameHeader and whose navigation slot is
 * TopBarBackContent, followed by the internet state bar. The layout node is set up the same way as
 * in PoiNameHeader and RoutePreviewFooter; then both slot contents are wrapped through s0.c_2.a
 * and drawn by j0.b.a with colors from p9.e_2.M. What the state bar receives depends only on the
 * route state read from routeResponseDtoDelegate and on poiItem.distance.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.ui.focus.e_2
import androidx.compose.ui.platform.a3_2
import androidx.compose.ui.platform.e2_2
import androidx.compose.ui.platform.g1_2

import com.bramerel.barrierfree.page.PageBlockInvoker
import com.bramerel.barrierfree.page.PageHolderFactory
import com.bramerel.barrierfree.page.PageStateFactory
import com.bramerel.barrierfree.page.data.UiState
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.ui.common.TopBarInternetState
import com.bramerel.map.mapxusmap.api.services.model.planning.RouteResponseDto

import k2.c_2
import k2.m_2

import l0.h_2
import l0.l2_2

import p1.s_2

import r1.g_2

/** Column with the POI name title, back icon and internet state bar. */
internal class RoutePreviewBody(
    private val poiItem: PoiItem,
    private val poiName: String,
    private val back: () -> Unit,
    private val dirty: Int,
    private val focusRequester: e_2,
    private val routeResponseDtoDelegate: l2_2<UiState<RouteResponseDto>>
) : (h_2, Int) -> Unit {
    override fun invoke(composer: h_2, changed: Int) {
        // Same skip check as the other content blocks: composer.C() replaces the whole body.
        if ((changed and 11) == 2 && composer.u()) {
            composer.C()
        } else {
            val poiItem = poiItem
            val poiName = poiName
            val back = back
            val dirty = dirty
            val focusRequester = focusRequester
            val delegate = routeResponseDtoDelegate
            composer.f(-483455358)
            val modifier = x0.f_2.a_2.a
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
            // As in the other blocks, a composer.x() that is not an l0.d_2 ends in a
            // NullPointerException.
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
                -1163856341,
            )
            // New PoiNameHeader and TopBarBackContent instances are made on every pass, while the
            // keys passed to s0.c_2.a stay fixed.
            val composableLambda = s0.c_2.a(composer, -673604279, PoiNameHeader(poiName))
            val composableLambda2 = s0.c_2.a(composer, -64135477, TopBarBackContent(back, dirty, focusRequester))
            val composerEntry = l0.p_2.a_5
            val topAppBarColors = p9.e_2.M(
                (composer.y(g0.q_2.a_5) as g0.p_2).h(),
                composer,
                30
            )
            j0.b.a(
                composableLambda,
                null,
                composableLambda2,
                null,
                topAppBarColors,
                null,
                composer,
                390,
                42
            )
            // readRouteResponse may give null, and then throwError counts as false. Example: no
            // error but poiItem.distance == -1.0 still passes true; distance 12.5 with throwError
            // false passes false.
            val state = delegate.readRouteResponse()
            TopBarInternetState(
                (state?.throwError == true) || (poiItem.distance == -1.0),
                composer,
                0,
                0
            )
            // These closing calls pair with the opening steps above, starting with
            // composer.f(-483455358); a step added on one side needs its match on the other.
            composer.M()
            composer.M()
            composer.N()
            composer.M()
            composer.M()
        }
    }
}
