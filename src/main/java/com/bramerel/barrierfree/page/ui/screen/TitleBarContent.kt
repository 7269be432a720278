/*
 * Draws a title bar. It opens a layout node aligned by x0.a_2.a_3.f over a modifier from
 * m1_2.m(end, 200), then places the string read from showTitle as single-line text. Node setup
 * follows a fixed order: measure policy, then the values read from the composer, then node
 * creation, property writes and invokePageBlock. The same order is used for the indoor list node
 * in BrowseScreenLoadedContent. The title text uses the plain modifier with HideFromAccessibility
 * attached, not the width modifier.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.ui.platform.a3_2
import androidx.compose.ui.platform.e2_2
import androidx.compose.ui.platform.g1_2
import com.bramerel.barrierfree.page.PageBlockInvoker
import com.bramerel.barrierfree.page.PageHolderFactory
import com.bramerel.barrierfree.page.ui.common.CommonUiHelper
import com.bramerel.barrierfree.page.ui.common.SingleLineText
import g0.m5_2
import g0.n5_2
import hc.p_2
import ic.n_2
import k2.c_2
import k2.m_2
import l0.h_2
import l0.w0_2
import p1.e0_2
import p1.s_2
import r1.g_2
import x.m1_2
import x1.z_2

// 班车浏览页标题栏内容
internal class TitleBarContent(
    private val showTitle: w0_2<String>,
) : n_2(2), p_2<h_2, Int, vb.l_2> {

    override fun invoke(
        composer: h_2,
        changed: Int,
    ): vb.l_2 {
        // 参数未变化且可跳过时跳过重组
        if ((changed and 0xb) == 2 && composer.u()) {
            // The skip test depends only on (changed and 0xb) equalling 2, for example changed 2,
            // together with composer.u(). The call has no other parameters to compare.
            composer.C()
        } else {
            val parcelContent =
                x0.a_2.a_3.f
            val end: x0.f_2.a_2 =
                x0.f_2.a_2.a
            // Passes 200 to m1_2.m on the plain modifier. end is reused later for the text, so the
            // text does not take on this modifier.
            val fillMaxWidthKt: x0.f_2 =
                m1_2.m(
                    end,
                    200,
                )
            // a0.f_2.f receives composer twice and the alignment parcelContent with false. Its
            // result is the policy written into the node below.
            val measurePolicy: e0_2 = a0.f_2.f(
                composer,
                733328855,
                parcelContent,
                false,
                composer,
                -1323940314,
            )
            val density: c_2 =
                composer.y(g1_2.e_4) as c_2
            val layoutDirection: m_2 =
                composer.y(g1_2.k_3) as m_2
            val viewConfiguration: a3_2 =
                composer.y(g1_2.p_3) as a3_2
            val it: g_2.a_2 = g_2.u
            val default = g_2.a_2.b_3
            val materializerOf = s_2.b(fillMaxWidthKt)
            // This guard runs before the node is opened: if composer.x() is not an l0.d_2,
            // e2_2.f0() is called.
            if (composer.x() !is l0.d_2) {
                e2_2.f0()
            }
            composer.t()
            // When composer.n() is true, the node is made with B(default); otherwise G() is called
            // instead.
            if (composer.n()) {
                composer.B(default)
            } else {
                composer.G()
            }
            composer.v()
            // These writes use the g_2.a_2 keys e_4, d_4 and f_4, and must follow composer.v().
            // viewConfiguration goes to createPageHolder instead.
            a8.c_2.s(composer, measurePolicy, g_2.a_2.e_4)
            a8.c_2.s(composer, density, g_2.a_2.d_4)
            a8.c_2.s(composer, layoutDirection, g_2.a_2.f_4)
            // invokePageBlock receives materializerOf, built from fillMaxWidthKt, so the width
            // modifier reaches the node only through this call.
            PageBlockInvoker.invokePageBlock(
                0,
                materializerOf,
                PageHolderFactory.createPageHolder(
                    it,
                    composer,
                    viewConfiguration,
                    composer,
                    composer,
                ),
                composer,
                2058660585,
                -2137368960,
            )
            // 标题文本
            val title = readShowTitle(showTitle = showTitle)
            // The style combines field b of the value for n5_2.a_5 with g0.p_2.e(). The error text
            // in BrowseScreenLoadedContent uses j and c() instead.
            val textStyle = z_2.b(
                (composer.y(
                    n5_2.a_5,
                ) as m5_2).b,
                (composer.y(
                    g0.q_2.a_5,
                ) as g0.p_2).e(),
                null,
                0L,
                262142,
            )
            // Gets end with HideFromAccessibility attached by x9.a_2.w, and j2.h_2(3) as an
            // argument. The title string is passed as read, with no check for empty.
            SingleLineText(
                title,
                x9.a_2.w(
                    end,
                    false,
                    HideFromAccessibility,
                ),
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
                7676,
            )
            // Runs last, after the text, on the same composer. It is the only call that follows
            // the text in this branch.
            CommonUiHelper.dispatchComposable(composer)
        }
        return vb.l_2.a
    }
}
