/*
 * Emits the browse screen's top bar as one layout node measured by VerticalLayout.measurePolicy.
 * Inside that node, a TitleTextContent title slot and a TopBarBackContent navigation slot are
 * passed to j0.b.a, and TopBarInternetState follows. The back slot receives back, isErrorDelegate
 * and focusRequester, so a back press clears a shown error before it leaves the screen.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.a3_2
import androidx.compose.ui.platform.e2_2
import androidx.compose.ui.platform.g1_2
import com.bramerel.barrierfree.page.LayoutContent
import com.bramerel.barrierfree.page.LayoutNodeUpdates
import com.bramerel.barrierfree.page.VerticalLayout
import com.bramerel.barrierfree.page.ui.common.TopBarInternetState
import k2.c_2
import k2.m_2
import l0.h_2
import l0.w0_2
import p1.s_2
import r1.g_2

internal class BrowseTopBarContent(
    private val showTitleDelegate: w0_2<String>,
    private val isErrorDelegate: w0_2<Boolean>,
    private val back: () -> Unit,
    private val dirty: Int,
    private val focusRequester: FocusRequester
) : (h_2, Int) -> Unit {
    override fun invoke(composer: h_2, unchanged: Int) {
        // The 0x0b mask ignores the 0x04 bit. For example, unchanged 0x06 masks to 0x02, so C()
        // replaces the body only when composer.u() is also true. Unchanged 0x03 masks to 0x03, so
        // the body always runs.
        if (unchanged and 0x0b != 0x02 || !composer.u()) {
            composer.f(-483455358)
            val modifier = x0.f_2.a_2.a
            val measurePolicy = VerticalLayout.measurePolicy(x0.a_2.a_3.a, x.e_2.d, composer, 0, -1323940314)
            val density = composer.y(g1_2.e_4) as c_2
            val layoutDirection = composer.y(g1_2.k_3) as m_2
            val nodeLocal = composer.y(g1_2.p_3) as a3_2
            val nodeCompanion = g_2.u
            val nodeFactory = g_2.a_2.b_3
            val content = s_2.b(modifier)
            // The node can only be emitted with the expected applier
            if (composer.x() !is l0.d_2) {
                e2_2.f0()
            }
            composer.t()
            // B with nodeFactory is called only when composer.n() is true, and G() is called
            // otherwise. v() follows in either case, before the three a8.c_2.s calls pair
            // measurePolicy, density and layoutDirection with their g_2.a_2 keys.
            if (composer.n()) {
                composer.B(nodeFactory)
            } else {
                composer.G()
            }
            composer.v()
            a8.c_2.s(composer, measurePolicy, g_2.a_2.e_4)
            a8.c_2.s(composer, density, g_2.a_2.d_4)
            a8.c_2.s(composer, layoutDirection, g_2.a_2.f_4)
            LayoutContent.start(
                0,
                content,
                LayoutNodeUpdates.updateNode(nodeCompanion, composer, nodeLocal, composer, composer),
                composer,
                2058660585,
                -1163856341
            )
            // Each slot lambda goes through s0.c_2.a with its own fixed key. The title reads
            // showTitleDelegate, and the icon wraps the back handling.
            val title = s0.c_2.a(composer, 898437760, TitleTextContent(showTitleDelegate))
            val navigationIcon = s0.c_2.a(
                composer,
                37745214,
                TopBarBackContent(isErrorDelegate, back, dirty, focusRequester)
            )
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
            TopBarInternetState(false, composer, 0, 1)
            composer.M()
            composer.M()
            composer.N()
            composer.M()
            composer.M()
        } else {
            composer.C()
        }
    }
}
