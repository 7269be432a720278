/*
 * Builds the top of the building browse screen. A single layout node is created, then a bar is
 * emitted whose title slot renders BuildingNameContent and whose navigation slot renders
 * BackIconContent, followed by TopBarInternetState. Both slot lambdas are wrapped by s0.c_2.a
 * under fixed keys before they reach j0.b.a. The back and dirty values go unchanged to the icon.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.a3_2
import androidx.compose.ui.platform.e2_2
import androidx.compose.ui.platform.g1_2
import com.bramerel.barrierfree.page.PageBlockInvoker
import com.bramerel.barrierfree.page.PageHolderFactory
import com.bramerel.barrierfree.page.PageStateFactory
import com.bramerel.barrierfree.page.ui.common.TopBarInternetState
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import p1.s_2
import r1.g_2
import x.e_2

internal class BrowseBuildingContent(
    private val indoorBuildingInfo: IndoorBuildingInfo,
    private val back: () -> Unit,
    private val dirty: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, index: Int) {
        if ((index and 11 xor 2) == 0 && composer.u()) {
            composer.C()
            return
        }

        // Column layout node holding the top bar and the connectivity state
        composer.f(-483455358)
        // The measure policy returned here is the first of the three values written to the node by
        // the a8.c_2.s calls below.
        val measurePolicy = PageStateFactory.invokePageState(x0.a_2.a_3.a, e_2.d, composer, 0, -1323940314)
        val density = composer.y(g1_2.e_4) as k2.c_2
        val layoutDirection = composer.y(g1_2.k_3) as k2.m_2
        val viewConfiguration = composer.y(g1_2.p_3) as a3_2
        val nodeFactory = g_2.u
        val constructor = g_2.a_2.b_3
        val skippableUpdate = s_2.b(Modifier)
        // If composer.x() is not an l0.d_2, e2_2.f0() runs before the node is set up.
        if (composer.x() !is l0.d_2<*>) {
            e2_2.f0()
        }
        composer.t()
        // Exactly one of the two paths runs on each pass: B with the constructor when composer.n()
        // is true, G otherwise.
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
            skippableUpdate,
            PageHolderFactory.createPageHolder(nodeFactory, composer, viewConfiguration, composer, composer),
            composer,
            2058660585,
            -1163856341
        )
        // The distinct keys 1399851484 and 1462970718 keep the two slot lambdas apart, and
        // BackIconContent receives the same dirty value this class was built with.
        val title = s0.c_2.a(composer, 1399851484, BuildingNameContent(indoorBuildingInfo))
        val navigationIcon = s0.c_2.a(composer, 1462970718, BackIconContent(back, dirty))
        // The title goes in the first argument and the icon in the third; the fifth is derived
        // from h() of the value read through g0.q_2.a_5.
        j0.b.a(
            title,
            null,
            navigationIcon,
            null,
            p9.e_2.M((composer.y(g0.q_2.a_5) as g0.p_2).h(), composer, 30),
            null,
            composer,
            390,
            42
        )
        // Emitted after j0.b.a, so it follows the bar inside the same node.
        TopBarInternetState(false, composer, 0, 1)
        // The closing run of four M calls with one N between them starts only after every child is
        // emitted, and its order must stay as it is.
        composer.M()
        composer.M()
        composer.N()
        composer.M()
        composer.M()
    }
}
