/*
 * Builds a bottom area by reading density, layout direction and view configuration from the
 * composer, emitting a column node, and placing NormalBottomBar inside it. The select handler
 * given to the bar is a ShuttleBusNotArrivedScreenBottomBarSelect stored in the composer. It is
 * rebuilt only when isLoadMapView, isShowMapView or bottomBarSelectIndex changes. The composer
 * calls run in the same fixed sequence as the content screen.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.ui.platform.a3_2
import androidx.compose.ui.platform.e2_2
import androidx.compose.ui.platform.g1_2
import c1.f0_2
import com.bramerel.barrierfree.page.PageBlockInvoker
import com.bramerel.barrierfree.page.PageHolderFactory
import com.bramerel.barrierfree.page.PageStateFactory
import com.bramerel.barrierfree.page.ui.common.CommonUiHelper
import com.bramerel.barrierfree.page.ui.common.NormalBottomBar
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import g0.q_2
import k2.c_2
import k2.m_2
import l0.h_2
import l0.w0_2
import p1.s_2
import r1.g_2

internal class ShuttleBusNotArrivedScreenBottomBarContent(
    val mainActivityViewModel: MainActivityViewModel,
    val isLoadMapView: w0_2<Boolean>,
    val isShowMapView: w0_2<Boolean>,
    val bottomBarSelectIndex: (Int) -> Unit,
    val dirty: Int,
) : (h_2, Int) -> Unit {
    override fun invoke(composer: h_2, changed: Int) {
        // The body runs unless (changed and 11) == 2 and composer.u() is true. For example,
        // changed = 3 gives 3 and so runs, while changed = 2 leaves it to u(), with composer.C()
        // as the else branch.
        if ((changed and 11) != 2 || !composer.u()) {
            val modifier = x9.a_2.i(x0.f_2.a_2.a, (composer.y(q_2.a_5) as g0.p_2).a(), f0_2.a)
            composer.f(-483455358)
            val verticalArrangement = x.e_2.d
            val measurePolicy =
                PageStateFactory.createPageState(x0.a_2.a_3.a, verticalArrangement, composer, 0, -1323940314)
            val density = composer.y(g1_2.e_4) as c_2
            val layoutDirection = composer.y(g1_2.k_3) as m_2
            val viewConfiguration = composer.y(g1_2.p_3) as a3_2
            val nodeCompanion = g_2.u
            val constructor = g_2.a_2.b_3
            val materializer = s_2.b(modifier)
            // When composer.x() is not an l0.d_2, e2_2.f0() is called and a NullPointerException
            // is thrown, so neither the node nor the bar is emitted.
            if (composer.x() !is l0.d_2<*>) {
                e2_2.f0()
                throw NullPointerException()
            } else {
                composer.t()
                if (composer.n()) {
                    composer.B(constructor)
                } else {
                    composer.G()
                }
                composer.v()
                // Writes measurePolicy, density and layoutDirection under their matching g_2.a_2
                // keys, while viewConfiguration goes in through the holder on the next call.
                a8.c_2.s(composer, measurePolicy, g_2.a_2.e_4)
                a8.c_2.s(composer, density, g_2.a_2.d_4)
                a8.c_2.s(composer, layoutDirection, g_2.a_2.f_4)
                PageBlockInvoker.invokePageBlock(
                    0,
                    materializer,
                    PageHolderFactory.createPageHolder(nodeCompanion, composer, viewConfiguration, composer, composer),
                    composer,
                    2058660585,
                    -1163856341
                )
                composer.f(1618982084)
                // Kotlin's or on Booleans does not short-circuit, so all three Q calls run on
                // every pass.
                val changedState: Boolean =
                    composer.Q(isLoadMapView) or composer.Q(isShowMapView) or composer.Q(bottomBarSelectIndex)
                var onSelect: Any? = composer.g()
                // A new handler is made when any input changed or when the slot still holds
                // h_2.a_2.b, as on a first pass. Otherwise the stored handler is reused.
                if (changedState || onSelect == h_2.a_2.b) {
                    onSelect = ShuttleBusNotArrivedScreenBottomBarSelect(bottomBarSelectIndex, isLoadMapView, isShowMapView)
                    composer.I(onSelect)
                }
                composer.M()
                @Suppress("UNCHECKED_CAST")
                NormalBottomBar(mainActivityViewModel, false, false, onSelect as (Int) -> Unit, composer, 8, 6)
                CommonUiHelper.dispatchComposable(composer)
            }
        } else {
            composer.C()
        }
    }
}
