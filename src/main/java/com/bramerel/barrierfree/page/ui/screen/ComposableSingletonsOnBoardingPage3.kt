/*
 * Builds the contact-us onboarding page content inside the scope `it`. It derives one modifier
 * from `it` and the composer, then creates a layout node through a fixed sequence of composer
 * calls. Inside that node it emits an image, a title from tx_boarding_contact_us_title, and two
 * separate body texts. Every step reads from or writes to the single `composer` argument, so the
 * order of the calls decides what is emitted. The title's semantics come from
 * ComposableSingletonsOnBoardingPage3Semantics.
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

import t.l1_2
import t.x2_2

import vb.l_2

import x.m1_2
import x.r_2
import x.y0_2

import x1.z_2

/**
 * Scrollable column content of the onboarding page with the contact-us title,
 * an illustration and two paragraphs of text.
 */
@Suppress("ktlint:standard:function-naming")
internal object ComposableSingletonsOnBoardingPage3 : n_2(3), q_2<y0_2, h_2, Int, l_2> {
    /**
     * Every path that does not throw returns l_2.a. All the page's work is done as side effects on
     * `composer`.
     */
    override fun invoke(
        it: y0_2,
        composer: h_2,
        i: Int,
    ): l_2 {
        var flags = i

        // composer.Q(it) is called only when `i and 0xe` is zero. Its result picks 4 (true) or 2
        // (false) to OR into flags. Example: i = 0 and Q false gives flags = 2, which fails the
        // skip test below.
        if ((i and 0xe) == 0) {
            flags = i or (if (composer.Q(it)) 4 else 2)
        }

        // Skip when nothing changed and the composer allows skipping.
        if ((flags and 0x5b) == 0x12) {
            // If the masked flags equal 0x12 but composer.u() is false, the whole body still runs.
            // If u() is true, composer.C() runs and the method returns before any composer.f call.
            val skippable = composer.u()
            if (skippable) {
                composer.C()
                return l_2.a
            }
        }

        // The modifier is built from the inside out: m1_2.g on x0.f_2.a_2.a, then e_2.S0 with 32f
        // in its first and third float arguments, then e_2.N0 with `it`, and finally x2_2.c.
        val modifier = x2_2.c(e_2.N0(e_2.S0(m1_2.g(x0.f_2.a_2.a), 32f, 0f, 32f, 0f, 10), it), x2_2.b(composer))
        val arrangement = x.e_2.a
        val alignment = x.e_2.f
        composer.f(-483455358)
        val measurePolicy = r_2.a(alignment, x0.a_2.a_3.m, composer)
        composer.f(-1323940314)
        // Each value read through composer.y is cast. If it has a different type, the method fails
        // with ClassCastException before any node is created.
        val density = composer.y(g1_2.e_4) as c_2
        val layoutDirection = composer.y(g1_2.k_3) as k2.m_2
        val viewConfiguration = composer.y(g1_2.p_3) as a3_2
        val constructor = g_2.u
        val materializerBlock = s_2.b(modifier)

        // When composer.x() is not an l0.d_2, e2_2.f0() runs and a NullPointerException is thrown.
        // Nothing is emitted in that case.
        if (composer.x() !is l0.d_2) {
            e2_2.f0()
            throw NullPointerException()
        }

        composer.t()

        // Exactly one of composer.B(g_2.a_2.b_3) and composer.G() runs. Both fall between
        // composer.t() and composer.v().
        if (composer.n()) {
            composer.B(g_2.a_2.b_3)
        } else {
            composer.G()
        }

        composer.v()
        a8.c_2.s(composer, measurePolicy, g_2.a_2.e_4)
        a8.c_2.s(composer, density, g_2.a_2.d_4)
        androidx.activity.f_2.g(composer, layoutDirection, g_2.a_2.f_4, constructor, composer, viewConfiguration, composer, composer, 0, materializerBlock, composer, 2058660585, -1163856341)

        // The image is the first child emitted, before the title.
        val painter = u1.b.a(R.drawable.ic_on_boarding_sound, composer)
        val contentDescription = ""
        val horizontalAlignment = m1_2.h(x0.f_2.a_2.a, 1.0f)
        val imageContent = l1_2.a(painter, contentDescription, horizontalAlignment, null, null, 0f, null, composer, 0x1b8, 0x78)

        val title = e_2.g1(R.string.tx_boarding_contact_us_title, composer)
        val textAlign = p_2.a_5
        // The title uses field `a` of the m5_2 read from n5_2.a_5. The body texts below use field
        // `j` instead, and both are merged with the g0.p_2.c() value by z_2.b.
        val titleStyle = (composer.y(n5_2.a_5) as m5_2).a
        val titleFontSize = (composer.y(g0.q_2.a_5) as g0.p_2).c()
        val titleStyleCombined = z_2.b(titleStyle, titleFontSize, null, 0L, 0x3fffe)

        // The title's e_2.S0 puts 40f in the second float argument. x9.a_2.w then attaches the
        // semantics object, with false as its flag.
        i5_2.e(
            title,
            x9.a_2.w(e_2.S0(x0.f_2.a_2.a, 0f, 40f, 0f, 0f, 13), false, ComposableSingletonsOnBoardingPage3Semantics),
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
            titleStyleCombined,
            composer,
            0,
            0,
            0x7ffc
        )

        // Each body text repeats the composer lookups instead of reusing an earlier style. It
        // passes 0x30 where the title passes 0, and 24f where the title passes 40f.
        val contentText = e_2.g1(R.string.tx_boarding_contact_us_content, composer)
        val contentStyle = z_2.b((composer.y(n5_2.a_5) as m5_2).j, (composer.y(g0.q_2.a_5) as g0.p_2).c(), null, 0L, 0x3fffe)

        i5_2.e(
            contentText,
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

        val contentText2 = e_2.g1(R.string.tx_boarding_contact_us_content2, composer)
        val contentStyle2 = z_2.b((composer.y(n5_2.a_5) as m5_2).j, (composer.y(g0.q_2.a_5) as g0.p_2).c(), null, 0L, 0x3fffe)

        i5_2.e(
            contentText2,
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
            contentStyle2,
            composer,
            0x30,
            0,
            0x7ffc
        )

        // Called once, after the last text and before returning.
        CommonUiHelper.dispatchComposable(composer)
        return l_2.a
    }
}
