/*
 * Builds the welcome onboarding page content inside the scope `it`. It creates a layout node
 * through the same composer sequence as the other pages and emits exactly two texts: a title and
 * one merged body. There is no image on this page. The title gets
 * ComposableSingletonsOnBoardingPage4Semantics. The body joins three string resources into a
 * single text element, so the composer holds two text children.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.ui.platform.a3_2
import androidx.compose.ui.platform.e2_2
import androidx.compose.ui.platform.g1_2

import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.ui.common.CommonUiHelper

import g0.i5_2
import g0.m5_2
import g0.n5_2

import hc.q_2

import ic.n_2

import k2.c_2

import l0.h_2
import l0.p_2

import p1.s_2

import p9.e_2

import r1.g_2

import t.x2_2

import vb.l_2

import x.m1_2
import x.r_2
import x.y0_2

import x1.z_2

/**
 * Scrollable column content of the welcome onboarding page: a title followed
 * by the three welcome paragraphs.
 */
@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsOnBoardingPage4 : n_2(3), q_2<y0_2, h_2, Int, l_2> {
    override fun invoke(
        it: y0_2,
        composer: h_2,
        i: Int,
    ): l_2 {
        var flags = i

        // flags changes only when `i and 0xe` is zero. Then composer.Q(it) adds 4 or 2, and
        // otherwise flags stays equal to i.
        if ((i and 0xe) == 0) {
            flags = i or (if (composer.Q(it)) 4 else 2)
        }

        // Skip when nothing changed and the composer allows skipping.
        if ((flags and 0x5b) == 0x12) {
            // The body is skipped only when both the 0x12 match and composer.u() hold. In that
            // case composer.C() is the only composer call made.
            val skippable = composer.u()
            if (skippable) {
                composer.C()
                return l_2.a
            }
        }

        // Padding of 32f goes in the first and third float arguments of e_2.S0. `it` is folded in
        // by e_2.N0 before x2_2.c wraps the result.
        val modifier = x2_2.c(e_2.N0(e_2.S0(m1_2.g(x0.f_2.a_2.a), 32f, 0f, 32f, 0f, 10), it), x2_2.b(composer))
        val arrangement = x.e_2.a
        val alignment = x.e_2.f
        composer.f(-483455358)
        val measurePolicy = r_2.a(alignment, x0.a_2.a_3.m, composer)
        composer.f(-1323940314)
        val density = composer.y(g1_2.e_4) as c_2
        val layoutDirection = composer.y(g1_2.k_3) as k2.m_2
        val viewConfiguration = composer.y(g1_2.p_3) as a3_2
        val constructor = g_2.u
        val materializerBlock = s_2.b(modifier)

        // A composer.x() of any other type ends the method with a NullPointerException, after
        // e2_2.f0().
        if (composer.x() !is l0.d_2) {
            e2_2.f0()
            throw NullPointerException()
        }

        composer.t()

        // composer.n() chooses between composer.B with g_2.a_2.b_3 and composer.G().
        if (composer.n()) {
            composer.B(g_2.a_2.b_3)
        } else {
            composer.G()
        }

        composer.v()
        // measurePolicy and density are passed to a8.c_2.s with separate g_2.a_2 keys. The rest,
        // including the materializer from s_2.b(modifier), goes in the single
        // androidx.activity.f_2.g call.
        a8.c_2.s(composer, measurePolicy, g_2.a_2.e_4)
        a8.c_2.s(composer, density, g_2.a_2.d_4)
        androidx.activity.f_2.g(composer, layoutDirection, g_2.a_2.f_4, constructor, composer, viewConfiguration, composer, composer, 0, materializerBlock, composer, 2058660585, -1163856341)

        val welcomeTitle = e_2.g1(R.string.tx_boarding_welcome_title, composer)
        val textAlign = p_2.a_5
        val textStyle = (composer.y(n5_2.a_5) as m5_2).a
        val fontSize = (composer.y(g0.q_2.a_5) as g0.p_2).c()
        val textStyleObj = z_2.b(textStyle, fontSize, null, 0L, 0x3fffe)

        // Unlike the other pages, this title's modifier is the plain x0.f_2.a_2.a with no e_2.S0
        // call. Only the semantics object is attached.
        i5_2.e(
            welcomeTitle,
            x9.a_2.w(x0.f_2.a_2.a, false, ComposableSingletonsOnBoardingPage4Semantics),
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
            textStyleObj,
            composer,
            0,
            0,
            0x7ffc
        )

        val welcomeContent1 = e_2.g1(R.string.tx_boarding_welcome_content_1, composer)
        val welcomeContent2 = e_2.g1(R.string.tx_boarding_welcome_content_2, composer)
        val welcomeContent3 = e_2.g1(R.string.tx_boarding_welcome_content_3, composer)
        // The three strings are separated by blank lines. Example: "A", "B" and "C" become
        // "A\n\nB\n\nC". An empty resource still leaves its separators in place.
        val content = "$welcomeContent1\n\n$welcomeContent2\n\n$welcomeContent3"

        val contentStyle = z_2.b((composer.y(n5_2.a_5) as m5_2).j, (composer.y(g0.q_2.a_5) as g0.p_2).c(), null, 0L, 0x3fffe)

        // The body uses field `j` of the m5_2 style, 24f in the second float argument of e_2.S0,
        // and 0x30 as its first int flag.
        i5_2.e(
            content,
            e_2.S0(x0.f_2.a_2.a, 0f, 24f, 0f, 0f, 13),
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
            contentStyle,
            composer,
            0x30,
            0,
            0x7ffc
        )

        // Runs once, after both texts are emitted, then the method returns l_2.a.
        CommonUiHelper.dispatchComposable(composer)
        return l_2.a
    }
}
