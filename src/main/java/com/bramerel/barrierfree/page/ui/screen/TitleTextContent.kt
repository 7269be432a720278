/*
 * Shows the top-bar title as one layout node, sized through m1_2.m(modifier, 200) and measured by
 * the policy that a0.f_2.f builds for alignment x0.a_2.a_3.f. The node holds a single
 * SingleLineText_RL0RfFs. Its text is the current showTitleDelegate value, its style comes from
 * the n5_2.a_5 and g0.q_2.a_5 locals, and its modifier receives SemanticsInitializer through
 * x9.a_2.w.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.ui.platform.a3_2
import androidx.compose.ui.platform.e2_2
import androidx.compose.ui.platform.g1_2
import com.bramerel.barrierfree.page.LayoutContent
import com.bramerel.barrierfree.page.LayoutNodeUpdates
import com.bramerel.barrierfree.page.ui.common.LayoutGroups
import com.bramerel.barrierfree.page.ui.common.SingleLineText_RL0RfFs
import g0.m5_2
import g0.n5_2
import k2.c_2
import k2.m_2
import l0.h_2
import l0.w0_2
import p1.s_2
import r1.g_2
import x.m1_2
import x1.z_2

internal class TitleTextContent(
    private val showTitleDelegate: w0_2<String>
) : (h_2, Int) -> Unit {
    override fun invoke(composer: h_2, unchanged: Int) {
        if (unchanged and 0x0b != 0x02 || !composer.u()) {
            val alignment = x0.a_2.a_3.f
            val modifier = x0.f_2.a_2.a
            val boxModifier = m1_2.m(modifier, 200)
            val measurePolicy = a0.f_2.f(composer, 733328855, alignment, false, composer, -1323940314)
            val density = composer.y(g1_2.e_4) as c_2
            val layoutDirection = composer.y(g1_2.k_3) as m_2
            val nodeLocal = composer.y(g1_2.p_3) as a3_2
            val nodeCompanion = g_2.u
            val nodeFactory = g_2.a_2.b_3
            val content = s_2.b(boxModifier)
            // The node can only be emitted with the expected applier
            if (composer.x() !is l0.d_2) {
                e2_2.f0()
            }
            composer.t()
            // This is the same node step as in BrowseTopBarContent: B with nodeFactory runs only
            // when composer.n() is true, and G() runs otherwise.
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
                -2137368960
            )
            // The title is read from the delegate here, inside this lambda, so each invoke shows
            // whatever value the delegate holds at that moment.
            val showTitle = showTitleDelegate.value
            val textStyle = z_2.b(
                (composer.y(n5_2.a_5) as m5_2).b,
                (composer.y(g0.q_2.a_5) as g0.p_2).e(),
                null,
                0L,
                262142
            )
            // Only the text, the modifier, j2.h_2(3) and textStyle are set explicitly. Every other
            // parameter is passed as null, 0L or false, and the trailing ints follow composer.
            SingleLineText_RL0RfFs(
                showTitle,
                x9.a_2.w(modifier, false, SemanticsInitializer),
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                j2.h_2(3),
                0L,
                false,
                null,
                textStyle,
                composer,
                0,
                0,
                7676
            )
            LayoutGroups.end(composer)
        } else {
            composer.C()
        }
    }
}
