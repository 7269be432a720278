/*
 * Composable title content that lays out the POI name as one line of text inside a layout node.
 * Values read from the composer go to the node first, then SingleLineText_RL0RfFs draws poiName
 * with a style built from theme values and with SemanticsBlock attached.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.ui.platform.a3_2
import androidx.compose.ui.platform.e2_2
import androidx.compose.ui.platform.g1_2

import com.bramerel.barrierfree.page.ui.common.CommonUiHelper
import com.bramerel.barrierfree.page.ui.common.SingleLineText_RL0RfFs

import g0.m5_2
import g0.n5_2

import k2.c_2
import k2.m_2

import l0.h_2

import p1.s_2

import r1.g_2

import x.m1_2

import x1.z_2

/** Title content: the POI name on a single line. */
internal class PoiNameHeader(
    private val poiName: String
) : (h_2, Int) -> Unit {
    override fun invoke(composer: h_2, changed: Int) {
        // When changed masked with 11 equals 2 and composer.u() is true, only composer.C() runs
        // and nothing is built.
        if ((changed and 11) == 2 && composer.u()) {
            composer.C()
        } else {
            val alignment = x0.a_2.a_3.f
            val modifier = x0.f_2.a_2.a
            // Only the layout node gets the value derived with 200; the text below is given the
            // base modifier.
            val sizedModifier = m1_2.m(modifier, 200)
            val name = poiName
            val measurePolicy = a0.f_2.f(composer, 733328855, alignment, false, composer, -1323940314)
            val density = composer.y(g1_2.e_4) as c_2
            val layoutDirection = composer.y(g1_2.k_3) as m_2
            val viewConfiguration = composer.y(g1_2.p_3) as a3_2
            val uiNode = g_2.u
            val constructor = g_2.a_2.b_3
            val content = s_2.b(sizedModifier)
            // Building the node requires composer.x() to be an l0.d_2; any other value ends in a
            // NullPointerException after e2_2.f0().
            if (composer.x() !is l0.d_2) {
                e2_2.f0()
                throw NullPointerException()
            }
            composer.t()
            // composer.n() picks between creating the node through constructor and calling
            // composer.G().
            if (composer.n()) {
                composer.B(constructor)
            } else {
                composer.G()
            }
            composer.v()
            a8.c_2.s(composer, measurePolicy, g_2.a_2.e_4)
            a8.c_2.s(composer, density, g_2.a_2.d_4)
            androidx.activity.f_2.g(
                composer, layoutDirection, g_2.a_2.f_4, uiNode, composer, viewConfiguration, composer, composer, 0,
                content, composer, 2058660585, -2137368960
            )
            val composerEntry = l0.p_2.a_5
            val textStyle = z_2.b(
                (composer.y(n5_2.a_5) as m5_2).b,
                (composer.y(g0.q_2.a_5) as g0.p_2).e(),
                null,
                0L,
                262142
            )
            SingleLineText_RL0RfFs(
                name, x9.a_2.w(modifier, false, SemanticsBlock),
                0L, 0L, null, null, null, 0L, null, j2.h_2(3), 0L, false, null, textStyle, composer, 0, 0, 7676
            )
            CommonUiHelper.dispatchComposable(composer)
        }
    }
}
