/*
 * Holds eleven prebuilt lambdas for the onboarding screen. Each is made once by passing a distinct
 * integer, false and a three-argument lambda to c_2.b, and the result is cast to Function3. Seven
 * of them, lambda_2 through lambda_8, run the same sequence: a skip test on the change bits, a
 * padded modifier chain, a node set up through composer calls in a fixed order, then one image, a
 * title and a body text, ending with CommonUiHelper.dispatchComposable. They differ only in
 * drawable and string resources and in how strings are joined. lambda_1 and lambda_9 ignore their
 * h1_2 argument, while lambda_10 and lambda_11 each emit two texts.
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
import l0.h_2
import p1.s_2
import p9.e_2
import r1.g_2
import s0.c_2
import t.l1_2
import t.x2_2
import v1.u_2
import v1.x_2
import x.h1_2
import x.m1_2
import x.r_2
import x.y0_2
import x1.z_2

internal object ComposableSingletons {
    /**
     * Scopes the eleven fields. None of them reads another, so each can be changed on its own.
     * Every field is an internal var, so code elsewhere in the module can replace any of them
     * after initialisation.
     */
    internal object OnBoardingPageKt {
        /**
         * Ignores its h1_2 argument and never emits content. It calls composer.C() only when the
         * skip test passes and otherwise does nothing.
         */
        internal var lambda_1: Function3<h1_2, h_2, Int, Unit> = c_2.b(
            92963893,
            false,
        ) { _: h1_2, composer: h_2, changed: Int ->
            if ((changed and 0x51) == 16 && composer.u()) {
                composer.C()
            }
        } as Function3<h1_2, h_2, Int, Unit>
        /**
         * First of the seven full pages: drawable ic_on_boarding_home_all, title
         * tx_boarding_home_all_title and a single-string body tx_boarding_home_all_content. The
         * steps below are repeated line for line in lambda_3 to lambda_8, so a change to the
         * layout or to the call order has to be made in all seven.
         */
        internal var lambda_2: Function3<y0_2, h_2, Int, Unit> = c_2.b(
            1809560564,
            false
        ) { it: y0_2, composer: h_2, changed: Int ->
            // Skip when the padding is unchanged and the composer allows skipping
            val dirty = if ((changed and 0xe) == 0) changed or (if (composer.Q(it)) 4 else 2) else changed
            // 0x5b is 91, and 18 and 91 equals 18. So dirty = 18 takes the C() branch only if
            // composer.u() also returns true, while dirty = 4 gives 0 and renders.
            if ((dirty and 0x5b) == 18 && composer.u()) {
                composer.C()
            } else {
                // The image, title and body all start from this same base value rather than from
                // padding or contentPadding. The outer chain therefore reaches only the node
                // through materialized, not the children.
                val modifier = x0.f_2.a_2.a
                // Applies S0 to m1_2.g(modifier) with 32F in the first and third float slots and
                // zeros in the others, then combines the result with the incoming y0_2 value
                // through N0.
                val padding = e_2.N0(
                    e_2.S0(
                        m1_2.g(
                            modifier
                        ), 32F, 0F, 32F, 0F, 10
                    ), it
                )
                // x2_2.b(composer) is evaluated on every render and handed to x2_2.c together with
                // padding. contentPadding therefore depends on a value read from the composer, not
                // only on the lambda argument.
                val contentPadding = x2_2.c(
                    padding,
                    x2_2.b(composer)
                )
                // Column layout node: measure policy, density, layout direction and view configuration
                composer.f(-483455358)
                // Computed between composer.f(-483455358) and composer.f(-1323940314). Both fixed
                // integers and this ordering appear unchanged in every page lambda.
                val measurePolicy = r_2.a(x.e_2.f, x0.a_2.a_3.m, composer)
                composer.f(-1323940314)
                // The three composer.y reads are cast with as to k2.c_2, k2.m_2 and a3_2. A value
                // of any other type throws ClassCastException here, before any node call.
                val density = composer.y(g1_2.e_4) as k2.c_2
                val layoutDirection = composer.y(g1_2.k_3) as k2.m_2
                val viewConfiguration = composer.y(g1_2.p_3) as a3_2
                val nodeCompanion = g_2.u
                val nodeFactory = g_2.a_2.b_3
                val materialized = s_2.b(contentPadding)
                // Checked before the node is touched. If composer.x() is not an l0.d_2, e2_2.f0()
                // is called and a NullPointerException is thrown, so nothing below runs.
                if (composer.x() !is l0.d_2) {
                    e2_2.f0()
                    throw NullPointerException()
                }
                composer.t()
                // t() has already run at this point. n() then picks the branch: B(nodeFactory)
                // when it is true, G() otherwise. v() follows in both cases, and only then are the
                // values attached.
                if (composer.n()) {
                    composer.B(nodeFactory)
                } else {
                    composer.G()
                }
                composer.v()
                // Each a8.c_2.s call pairs one value with its own g_2.a_2 field: measurePolicy
                // with e_4 here, density with d_4 next. f_2.g then takes layoutDirection with f_4,
                // viewConfiguration, materialized and two fixed integers.
                a8.c_2.s(composer, measurePolicy, g_2.a_2.e_4)
                a8.c_2.s(composer, density, g_2.a_2.d_4)
                androidx.activity.f_2.g(composer, layoutDirection, g_2.a_2.f_4, nodeCompanion, composer,
                    viewConfiguration, composer, composer, 0, materialized, composer, 2058660585, -1163856341)
                // The image gets m1_2.h(modifier, 1.0F) and the fixed arguments 440 and 120,
                // identical in all seven pages. Only the drawable id changes from page to page.
                l1_2.a(u1.b.a(R.drawable.ic_on_boarding_home_all, composer), "", m1_2.h(modifier, 1.0F),
                    null, null, 0.0F, null, composer, 440, 120)
                val title = e_2.g1(R.string.tx_boarding_home_all_title, composer)
                val typographyLocal = n5_2.a_5
                val colorsLocal = g0.q_2.a_5
                // Both styles come from z_2.b with the color from g0.p_2.c(). The title uses field
                // a of the m5_2 value read through n5_2.a_5 and the body uses field j, which is
                // the only difference between the two styles.
                val titleStyle = z_2.b((composer.y(typographyLocal) as m5_2).a,
                    (composer.y(colorsLocal) as g0.p_2).c(), null, 0L, 262142)
                // Only the title is wrapped by x9.a_2.w with a lambda that calls u_2.c on its x_2
                // receiver, the same call ShuttleBusPageSemantics makes. Its S0 offset is 40F in
                // the second float slot, against 24F for the body.
                i5_2.e(title,
                    x9.a_2.w(e_2.S0(modifier, 0.0F, 40F, 0.0F, 0.0F, 13), false) { receiver: x_2 ->
                        u_2.c(receiver)
                    }, 0L, 0L, null, null, null, 0L, null, null, 0L,
                    0, false, 0, null, titleStyle, composer, 0, 0, 32764)
                val content = e_2.g1(R.string.tx_boarding_home_all_content, composer)
                val contentStyle = z_2.b((composer.y(typographyLocal) as m5_2).j,
                    (composer.y(colorsLocal) as g0.p_2).c(), null, 0L, 262142)
                // The body passes 48 where the title passes 0 in the same argument slot. Its
                // modifier is a plain S0 on the base value, with no semantics lambda.
                i5_2.e(content, e_2.S0(modifier, 0.0F, 24F, 0.0F, 0.0F, 13), 0L, 0L, null, null, null, 0L, null,
                    null, 0L, 0, false, 0, null, contentStyle, composer, 48, 0, 32764)
                // Runs as the last step of the render branch in each page lambda and never on the
                // C() branch.
                CommonUiHelper.dispatchComposable(composer)
            }
        } as Function3<y0_2, h_2, Int, Unit>
        /**
         * Same steps as lambda_2, with drawable ic_on_boarding_game_colab and a title built from
         * two strings instead of one.
         */
        internal var lambda_3: Function3<y0_2, h_2, Int, Unit> = c_2.b(
            439838933,
            false
        ) { it: y0_2, composer: h_2, changed: Int ->
            // Skip when the padding is unchanged and the composer allows skipping
            val dirty = if ((changed and 0xe) == 0) changed or (if (composer.Q(it)) 4 else 2) else changed
            if ((dirty and 0x5b) == 18 && composer.u()) {
                composer.C()
            } else {
                val modifier = x0.f_2.a_2.a
                val padding = e_2.N0(
                    e_2.S0(
                        m1_2.g(
                            modifier
                        ), 32F, 0F, 32F, 0F, 10
                    ), it
                )
                val contentPadding = x2_2.c(
                    padding,
                    x2_2.b(composer)
                )
                // Column layout node: measure policy, density, layout direction and view configuration
                composer.f(-483455358)
                val measurePolicy = r_2.a(x.e_2.f, x0.a_2.a_3.m, composer)
                composer.f(-1323940314)
                val density = composer.y(g1_2.e_4) as k2.c_2
                val layoutDirection = composer.y(g1_2.k_3) as k2.m_2
                val viewConfiguration = composer.y(g1_2.p_3) as a3_2
                val nodeCompanion = g_2.u
                val nodeFactory = g_2.a_2.b_3
                val materialized = s_2.b(contentPadding)
                if (composer.x() !is l0.d_2) {
                    e2_2.f0()
                    throw NullPointerException()
                }
                composer.t()
                if (composer.n()) {
                    composer.B(nodeFactory)
                } else {
                    composer.G()
                }
                composer.v()
                a8.c_2.s(composer, measurePolicy, g_2.a_2.e_4)
                a8.c_2.s(composer, density, g_2.a_2.d_4)
                androidx.activity.f_2.g(composer, layoutDirection, g_2.a_2.f_4, nodeCompanion, composer,
                    viewConfiguration, composer, composer, 0, materialized, composer, 2058660585, -1163856341)
                l1_2.a(u1.b.a(R.drawable.ic_on_boarding_game_colab, composer), "", m1_2.h(modifier, 1.0F),
                    null, null, 0.0F, null, composer, 440, 120)

                // Joins tx_boarding_homeforall_title and tx_with_you with a single newline. For
                // example, "A" and "B" give "A\nB", which the one title text shows on two lines.
                val title = buildString {
                    append(e_2.g1(R.string.tx_boarding_homeforall_title, composer))
                    append("\n")
                    append(e_2.g1(R.string.tx_with_you, composer))
                }
                val typographyLocal = n5_2.a_5
                val colorsLocal = g0.q_2.a_5
                val titleStyle = z_2.b((composer.y(typographyLocal) as m5_2).a,
                    (composer.y(colorsLocal) as g0.p_2).c(), null, 0L, 262142)
                // The joined title still goes through one i5_2.e call inside the same x9.a_2.w
                // wrapper, so u_2.c applies to both lines together.
                i5_2.e(title,
                    x9.a_2.w(e_2.S0(modifier, 0.0F, 40F, 0.0F, 0.0F, 13), false) { receiver: x_2 ->
                        u_2.c(receiver)
                    }, 0L, 0L, null, null, null, 0L, null, null, 0L,
                    0, false, 0, null, titleStyle, composer, 0, 0, 32764)
                // The body stays a single string, unlike the title above.
                val content = e_2.g1(R.string.tx_boarding_homeforall_content, composer)
                val contentStyle = z_2.b((composer.y(typographyLocal) as m5_2).j,
                    (composer.y(colorsLocal) as g0.p_2).c(), null, 0L, 262142)
                i5_2.e(content, e_2.S0(modifier, 0.0F, 24F, 0.0F, 0.0F, 13), 0L, 0L, null, null, null, 0L, null,
                    null, 0L, 0, false, 0, null, contentStyle, composer, 48, 0, 32764)
                CommonUiHelper.dispatchComposable(composer)
            }
        } as Function3<y0_2, h_2, Int, Unit>
        /**
         * Ramp page: drawable ic_on_boarding_ramp, a single-string title and a two-part body.
         */
        internal var lambda_4: Function3<y0_2, h_2, Int, Unit> = c_2.b(
            1249829001,
            false
        ) { it: y0_2, composer: h_2, changed: Int ->
            // Skip when the padding is unchanged and the composer allows skipping
            val dirty = if ((changed and 0xe) == 0) changed or (if (composer.Q(it)) 4 else 2) else changed
            if ((dirty and 0x5b) == 18 && composer.u()) {
                composer.C()
            } else {
                val modifier = x0.f_2.a_2.a
                val padding = e_2.N0(
                    e_2.S0(
                        m1_2.g(
                            modifier
                        ), 32F, 0F, 32F, 0F, 10
                    ), it
                )
                val contentPadding = x2_2.c(
                    padding,
                    x2_2.b(composer)
                )
                // Column layout node: measure policy, density, layout direction and view configuration
                composer.f(-483455358)
                val measurePolicy = r_2.a(x.e_2.f, x0.a_2.a_3.m, composer)
                composer.f(-1323940314)
                val density = composer.y(g1_2.e_4) as k2.c_2
                val layoutDirection = composer.y(g1_2.k_3) as k2.m_2
                val viewConfiguration = composer.y(g1_2.p_3) as a3_2
                val nodeCompanion = g_2.u
                val nodeFactory = g_2.a_2.b_3
                val materialized = s_2.b(contentPadding)
                if (composer.x() !is l0.d_2) {
                    e2_2.f0()
                    throw NullPointerException()
                }
                composer.t()
                if (composer.n()) {
                    composer.B(nodeFactory)
                } else {
                    composer.G()
                }
                composer.v()
                a8.c_2.s(composer, measurePolicy, g_2.a_2.e_4)
                a8.c_2.s(composer, density, g_2.a_2.d_4)
                androidx.activity.f_2.g(composer, layoutDirection, g_2.a_2.f_4, nodeCompanion, composer,
                    viewConfiguration, composer, composer, 0, materialized, composer, 2058660585, -1163856341)
                l1_2.a(u1.b.a(R.drawable.ic_on_boarding_ramp, composer), "", m1_2.h(modifier, 1.0F),
                    null, null, 0.0F, null, composer, 440, 120)
                val title = e_2.g1(R.string.tx_boarding_ramp_title, composer)
                val typographyLocal = n5_2.a_5
                val colorsLocal = g0.q_2.a_5
                val titleStyle = z_2.b((composer.y(typographyLocal) as m5_2).a,
                    (composer.y(colorsLocal) as g0.p_2).c(), null, 0L, 262142)
                i5_2.e(title,
                    x9.a_2.w(e_2.S0(modifier, 0.0F, 40F, 0.0F, 0.0F, 13), false) { receiver: x_2 ->
                        u_2.c(receiver)
                    }, 0L, 0L, null, null, null, 0L, null, null, 0L,
                    0, false, 0, null, titleStyle, composer, 0, 0, 32764)
                // Joins tx_boarding_ramp_content and tx_boarding_ramp_content_2 with "\n\n",
                // leaving one blank line between them. For example, "A" and "B" give "A\n\nB",
                // still drawn by one text call.
                val content = e_2.g1(R.string.tx_boarding_ramp_content, composer) + "\n\n" +
                        e_2.g1(R.string.tx_boarding_ramp_content_2, composer)
                val contentStyle = z_2.b((composer.y(typographyLocal) as m5_2).j,
                    (composer.y(colorsLocal) as g0.p_2).c(), null, 0L, 262142)
                i5_2.e(content, e_2.S0(modifier, 0.0F, 24F, 0.0F, 0.0F, 13), 0L, 0L, null, null, null, 0L, null,
                    null, 0L, 0, false, 0, null, contentStyle, composer, 48, 0, 32764)
                CommonUiHelper.dispatchComposable(composer)
            }
        } as Function3<y0_2, h_2, Int, Unit>
        /**
         * Destination page: drawable ic_on_boarding_destination, a single-string title and a body
         * joined from two strings.
         */
        internal var lambda_5: Function3<y0_2, h_2, Int, Unit> = c_2.b(
            -326158508,
            false
        ) { it: y0_2, composer: h_2, changed: Int ->
            // Skip when the padding is unchanged and the composer allows skipping
            val dirty = if ((changed and 0xe) == 0) changed or (if (composer.Q(it)) 4 else 2) else changed
            if ((dirty and 0x5b) == 18 && composer.u()) {
                composer.C()
            } else {
                val modifier = x0.f_2.a_2.a
                val padding = e_2.N0(
                    e_2.S0(
                        m1_2.g(
                            modifier
                        ), 32F, 0F, 32F, 0F, 10
                    ), it
                )
                val contentPadding = x2_2.c(
                    padding,
                    x2_2.b(composer)
                )
                // Column layout node: measure policy, density, layout direction and view configuration
                composer.f(-483455358)
                val measurePolicy = r_2.a(x.e_2.f, x0.a_2.a_3.m, composer)
                composer.f(-1323940314)
                val density = composer.y(g1_2.e_4) as k2.c_2
                val layoutDirection = composer.y(g1_2.k_3) as k2.m_2
                val viewConfiguration = composer.y(g1_2.p_3) as a3_2
                val nodeCompanion = g_2.u
                val nodeFactory = g_2.a_2.b_3
                val materialized = s_2.b(contentPadding)
                if (composer.x() !is l0.d_2) {
                    e2_2.f0()
                    throw NullPointerException()
                }
                composer.t()
                if (composer.n()) {
                    composer.B(nodeFactory)
                } else {
                    composer.G()
                }
                composer.v()
                a8.c_2.s(composer, measurePolicy, g_2.a_2.e_4)
                a8.c_2.s(composer, density, g_2.a_2.d_4)
                androidx.activity.f_2.g(composer, layoutDirection, g_2.a_2.f_4, nodeCompanion, composer,
                    viewConfiguration, composer, composer, 0, materialized, composer, 2058660585, -1163856341)
                l1_2.a(u1.b.a(R.drawable.ic_on_boarding_destination, composer), "", m1_2.h(modifier, 1.0F),
                    null, null, 0.0F, null, composer, 440, 120)
                val title = e_2.g1(R.string.tx_boarding_destination_title, composer)
                val typographyLocal = n5_2.a_5
                val colorsLocal = g0.q_2.a_5
                val titleStyle = z_2.b((composer.y(typographyLocal) as m5_2).a,
                    (composer.y(colorsLocal) as g0.p_2).c(), null, 0L, 262142)
                i5_2.e(title,
                    x9.a_2.w(e_2.S0(modifier, 0.0F, 40F, 0.0F, 0.0F, 13), false) { receiver: x_2 ->
                        u_2.c(receiver)
                    }, 0L, 0L, null, null, null, 0L, null, null, 0L,
                    0, false, 0, null, titleStyle, composer, 0, 0, 32764)
                // Joins the two destination strings with "\n\n", as the ramp page does. An empty
                // second string would leave the body ending in two newlines.
                val content = e_2.g1(R.string.tx_boarding_destination_content, composer) + "\n\n" +
                        e_2.g1(R.string.tx_boarding_destination_content_2, composer)
                val contentStyle = z_2.b((composer.y(typographyLocal) as m5_2).j,
                    (composer.y(colorsLocal) as g0.p_2).c(), null, 0L, 262142)
                i5_2.e(content, e_2.S0(modifier, 0.0F, 24F, 0.0F, 0.0F, 13), 0L, 0L, null, null, null, 0L, null,
                    null, 0L, 0, false, 0, null, contentStyle, composer, 48, 0, 32764)
                CommonUiHelper.dispatchComposable(composer)
            }
        } as Function3<y0_2, h_2, Int, Unit>
        /**
         * Sound beacon page: drawable ic_on_boarding_sound_beacon, a single-string title and a
         * two-part body.
         */
        internal var lambda_6: Function3<y0_2, h_2, Int, Unit> = c_2.b(
            989819193,
            false
        ) { it: y0_2, composer: h_2, changed: Int ->
            // Skip when the padding is unchanged and the composer allows skipping
            val dirty = if ((changed and 0xe) == 0) changed or (if (composer.Q(it)) 4 else 2) else changed
            if ((dirty and 0x5b) == 18 && composer.u()) {
                composer.C()
            } else {
                val modifier = x0.f_2.a_2.a
                val padding = e_2.N0(
                    e_2.S0(
                        m1_2.g(
                            modifier
                        ), 32F, 0F, 32F, 0F, 10
                    ), it
                )
                val contentPadding = x2_2.c(
                    padding,
                    x2_2.b(composer)
                )
                // Column layout node: measure policy, density, layout direction and view configuration
                composer.f(-483455358)
                val measurePolicy = r_2.a(x.e_2.f, x0.a_2.a_3.m, composer)
                composer.f(-1323940314)
                val density = composer.y(g1_2.e_4) as k2.c_2
                val layoutDirection = composer.y(g1_2.k_3) as k2.m_2
                val viewConfiguration = composer.y(g1_2.p_3) as a3_2
                val nodeCompanion = g_2.u
                val nodeFactory = g_2.a_2.b_3
                val materialized = s_2.b(contentPadding)
                if (composer.x() !is l0.d_2) {
                    e2_2.f0()
                    throw NullPointerException()
                }
                composer.t()
                if (composer.n()) {
                    composer.B(nodeFactory)
                } else {
                    composer.G()
                }
                composer.v()
                a8.c_2.s(composer, measurePolicy, g_2.a_2.e_4)
                a8.c_2.s(composer, density, g_2.a_2.d_4)
                androidx.activity.f_2.g(composer, layoutDirection, g_2.a_2.f_4, nodeCompanion, composer,
                    viewConfiguration, composer, composer, 0, materialized, composer, 2058660585, -1163856341)
                l1_2.a(u1.b.a(R.drawable.ic_on_boarding_sound_beacon, composer), "", m1_2.h(modifier, 1.0F),
                    null, null, 0.0F, null, composer, 440, 120)
                val title = e_2.g1(R.string.tx_boarding_sound_beacon_title, composer)
                val typographyLocal = n5_2.a_5
                val colorsLocal = g0.q_2.a_5
                val titleStyle = z_2.b((composer.y(typographyLocal) as m5_2).a,
                    (composer.y(colorsLocal) as g0.p_2).c(), null, 0L, 262142)
                i5_2.e(title,
                    x9.a_2.w(e_2.S0(modifier, 0.0F, 40F, 0.0F, 0.0F, 13), false) { receiver: x_2 ->
                        u_2.c(receiver)
                    }, 0L, 0L, null, null, null, 0L, null, null, 0L,
                    0, false, 0, null, titleStyle, composer, 0, 0, 32764)
                // Joins tx_boarding_sound_beacon_content and tx_boarding_sound_beacon_content_2
                // with a blank line between them, drawn as one text.
                val content = e_2.g1(R.string.tx_boarding_sound_beacon_content, composer) + "\n\n" +
                        e_2.g1(R.string.tx_boarding_sound_beacon_content_2, composer)
                val contentStyle = z_2.b((composer.y(typographyLocal) as m5_2).j,
                    (composer.y(colorsLocal) as g0.p_2).c(), null, 0L, 262142)
                i5_2.e(content, e_2.S0(modifier, 0.0F, 24F, 0.0F, 0.0F, 13), 0L, 0L, null, null, null, 0L, null,
                    null, 0L, 0, false, 0, null, contentStyle, composer, 48, 0, 32764)
                CommonUiHelper.dispatchComposable(composer)
            }
        } as Function3<y0_2, h_2, Int, Unit>
        /**
         * Sound search page: drawable ic_on_boarding_sound_search, with both title and body taken
         * from single strings, as in lambda_2.
         */
        internal var lambda_7: Function3<y0_2, h_2, Int, Unit> = c_2.b(
            1147888385,
            false
        ) { it: y0_2, composer: h_2, changed: Int ->
            // Skip when the padding is unchanged and the composer allows skipping
            val dirty = if ((changed and 0xe) == 0) changed or (if (composer.Q(it)) 4 else 2) else changed
            if ((dirty and 0x5b) == 18 && composer.u()) {
                composer.C()
            } else {
                val modifier = x0.f_2.a_2.a
                val padding = e_2.N0(
                    e_2.S0(
                        m1_2.g(
                            modifier
                        ), 32F, 0F, 32F, 0F, 10
                    ), it
                )
                val contentPadding = x2_2.c(
                    padding,
                    x2_2.b(composer)
                )
                // Column layout node: measure policy, density, layout direction and view configuration
                composer.f(-483455358)
                val measurePolicy = r_2.a(x.e_2.f, x0.a_2.a_3.m, composer)
                composer.f(-1323940314)
                val density = composer.y(g1_2.e_4) as k2.c_2
                val layoutDirection = composer.y(g1_2.k_3) as k2.m_2
                val viewConfiguration = composer.y(g1_2.p_3) as a3_2
                val nodeCompanion = g_2.u
                val nodeFactory = g_2.a_2.b_3
                val materialized = s_2.b(contentPadding)
                if (composer.x() !is l0.d_2) {
                    e2_2.f0()
                    throw NullPointerException()
                }
                composer.t()
                if (composer.n()) {
                    composer.B(nodeFactory)
                } else {
                    composer.G()
                }
                composer.v()
                a8.c_2.s(composer, measurePolicy, g_2.a_2.e_4)
                a8.c_2.s(composer, density, g_2.a_2.d_4)
                androidx.activity.f_2.g(composer, layoutDirection, g_2.a_2.f_4, nodeCompanion, composer,
                    viewConfiguration, composer, composer, 0, materialized, composer, 2058660585, -1163856341)
                l1_2.a(u1.b.a(R.drawable.ic_on_boarding_sound_search, composer), "", m1_2.h(modifier, 1.0F),
                    null, null, 0.0F, null, composer, 440, 120)
                val title = e_2.g1(R.string.tx_boarding_sound_search_title, composer)
                val typographyLocal = n5_2.a_5
                val colorsLocal = g0.q_2.a_5
                val titleStyle = z_2.b((composer.y(typographyLocal) as m5_2).a,
                    (composer.y(colorsLocal) as g0.p_2).c(), null, 0L, 262142)
                i5_2.e(title,
                    x9.a_2.w(e_2.S0(modifier, 0.0F, 40F, 0.0F, 0.0F, 13), false) { receiver: x_2 ->
                        u_2.c(receiver)
                    }, 0L, 0L, null, null, null, 0L, null, null, 0L,
                    0, false, 0, null, titleStyle, composer, 0, 0, 32764)
                // Unlike lambda_4, lambda_5 and lambda_6, the body here is a single resource with
                // no "\n\n" join.
                val content = e_2.g1(R.string.tx_boarding_sound_search_content, composer)
                val contentStyle = z_2.b((composer.y(typographyLocal) as m5_2).j,
                    (composer.y(colorsLocal) as g0.p_2).c(), null, 0L, 262142)
                i5_2.e(content, e_2.S0(modifier, 0.0F, 24F, 0.0F, 0.0F, 13), 0L, 0L, null, null, null, 0L, null,
                    null, 0L, 0, false, 0, null, contentStyle, composer, 48, 0, 32764)
                CommonUiHelper.dispatchComposable(composer)
            }
        } as Function3<y0_2, h_2, Int, Unit>
        /**
         * Trip plan page: drawable ic_on_boarding_trip_plan, with single-string title and body.
         * This is the last of the seven page lambdas.
         */
        internal var lambda_8: Function3<y0_2, h_2, Int, Unit> = c_2.b(
            -17901453,
            false
        ) { it: y0_2, composer: h_2, changed: Int ->
            // Skip when the padding is unchanged and the composer allows skipping
            val dirty = if ((changed and 0xe) == 0) changed or (if (composer.Q(it)) 4 else 2) else changed
            if ((dirty and 0x5b) == 18 && composer.u()) {
                composer.C()
            } else {
                val modifier = x0.f_2.a_2.a
                val padding = e_2.N0(
                    e_2.S0(
                        m1_2.g(
                            modifier
                        ), 32F, 0F, 32F, 0F, 10
                    ), it
                )
                val contentPadding = x2_2.c(
                    padding,
                    x2_2.b(composer)
                )
                // Column layout node: measure policy, density, layout direction and view configuration
                composer.f(-483455358)
                val measurePolicy = r_2.a(x.e_2.f, x0.a_2.a_3.m, composer)
                composer.f(-1323940314)
                val density = composer.y(g1_2.e_4) as k2.c_2
                val layoutDirection = composer.y(g1_2.k_3) as k2.m_2
                val viewConfiguration = composer.y(g1_2.p_3) as a3_2
                val nodeCompanion = g_2.u
                val nodeFactory = g_2.a_2.b_3
                val materialized = s_2.b(contentPadding)
                if (composer.x() !is l0.d_2) {
                    e2_2.f0()
                    throw NullPointerException()
                }
                composer.t()
                if (composer.n()) {
                    composer.B(nodeFactory)
                } else {
                    composer.G()
                }
                composer.v()
                a8.c_2.s(composer, measurePolicy, g_2.a_2.e_4)
                a8.c_2.s(composer, density, g_2.a_2.d_4)
                androidx.activity.f_2.g(composer, layoutDirection, g_2.a_2.f_4, nodeCompanion, composer,
                    viewConfiguration, composer, composer, 0, materialized, composer, 2058660585, -1163856341)
                l1_2.a(u1.b.a(R.drawable.ic_on_boarding_trip_plan, composer), "", m1_2.h(modifier, 1.0F),
                    null, null, 0.0F, null, composer, 440, 120)
                val title = e_2.g1(R.string.tx_boarding_trip_plan_title, composer)
                val typographyLocal = n5_2.a_5
                val colorsLocal = g0.q_2.a_5
                val titleStyle = z_2.b((composer.y(typographyLocal) as m5_2).a,
                    (composer.y(colorsLocal) as g0.p_2).c(), null, 0L, 262142)
                i5_2.e(title,
                    x9.a_2.w(e_2.S0(modifier, 0.0F, 40F, 0.0F, 0.0F, 13), false) { receiver: x_2 ->
                        u_2.c(receiver)
                    }, 0L, 0L, null, null, null, 0L, null, null, 0L,
                    0, false, 0, null, titleStyle, composer, 0, 0, 32764)
                // Single-string body, so the text call receives the resource as it is.
                val content = e_2.g1(R.string.tx_boarding_trip_plan_content, composer)
                val contentStyle = z_2.b((composer.y(typographyLocal) as m5_2).j,
                    (composer.y(colorsLocal) as g0.p_2).c(), null, 0L, 262142)
                i5_2.e(content, e_2.S0(modifier, 0.0F, 24F, 0.0F, 0.0F, 13), 0L, 0L, null, null, null, 0L, null,
                    null, 0L, 0, false, 0, null, contentStyle, composer, 48, 0, 32764)
                CommonUiHelper.dispatchComposable(composer)
            }
        } as Function3<y0_2, h_2, Int, Unit>
        /**
         * Ignores its h1_2 argument and emits one text, tx_bramerel_all_right_reserved. It uses
         * the base modifier unchanged and the field-j style colored by g0.p_2.c().
         */
        internal var lambda_9: Function3<h1_2, h_2, Int, Unit> =
            c_2.b(
                2076318619,
                false
            ) { _: h1_2, composer: h_2, changed: Int ->
                if ((changed and 0x51) == 16 && composer.u()) {
                    composer.C()
                } else {
                    // Reached when the 0x51 test fails or composer.u() is false. For example,
                    // changed = 0 gives 0, which is not 16, so it always renders.
                    val textStyle = z_2.b((composer.y(n5_2.a_5) as m5_2).j,
                        (composer.y(g0.q_2.a_5) as g0.p_2).c(), null, 0L, 262142)
                    i5_2.e(e_2.g1(R.string.tx_bramerel_all_right_reserved, composer), x0.f_2.a_2.a, 0L, 0L, null,
                        null, null, 0L, null, null, 0L, 0, false, 0, null, textStyle, composer, 0, 0, 32764)
                }
            } as Function3<h1_2, h_2, Int, Unit>
        /**
         * Emits two texts in sequence, tx_skip and tx_got_it. Both are drawn whenever the skip
         * test fails; nothing chooses between them.
         */
        internal var lambda_10: Function3<y0_2, h_2, Int, Unit> =
            c_2.b(
                1024949110,
                false
            ) { it: y0_2, composer: h_2, changed: Int ->
                val dirty = if ((changed and 0xe) == 0) changed or (if (composer.Q(it)) 4 else 2) else changed
                // Same dirty test as the page lambdas. For example, dirty = 18 skips only if
                // composer.u() is true.
                if ((dirty and 0x5b) == 18 && composer.u()) {
                    composer.C()
                } else {
                    val modifier = x0.f_2.a_2.a
                    // Field j of the m5_2 value is used as it is, with no z_2.b call, so no color
                    // from g0.p_2 is applied here.
                    val textStyle = (composer.y(n5_2.a_5) as m5_2).j
                    // Only the first text combines the incoming y0_2 value through
                    // e_2.N0(modifier, it). The second text gets m1_2.h(modifier, 1.0F), the same
                    // call the page images use.
                    i5_2.e(e_2.g1(R.string.tx_skip, composer), e_2.N0(modifier, it), 0L, 0L, null, null, null,
                        0L, null, null, 0L, 0, false, 0, null, textStyle, composer, 0, 0, 32764)
                    i5_2.e(e_2.g1(R.string.tx_got_it, composer), m1_2.h(modifier, 1.0F), 0L, 0L, null, null,
                        null, 0L, null, null, 0L, 0, false, 0, null, textStyle, composer, 0, 0, 32764)
                }
            } as Function3<y0_2, h_2, Int, Unit>
        /**
         * Same shape as lambda_10, with tx_next and tx_start_experience as its two texts.
         */
        internal var lambda_11: Function3<y0_2, h_2, Int, Unit> =
            c_2.b(
                502663012,
                false
            ) { it: y0_2, composer: h_2, changed: Int ->
                val dirty = if ((changed and 0xe) == 0) changed or (if (composer.Q(it)) 4 else 2) else changed
                if ((dirty and 0x5b) == 18 && composer.u()) {
                    composer.C()
                } else {
                    val modifier = x0.f_2.a_2.a
                    val textStyle = (composer.y(n5_2.a_5) as m5_2).j
                    // As in lambda_10, only this first text receives the y0_2 value. Both texts
                    // share the field-j style read once above.
                    i5_2.e(e_2.g1(R.string.tx_next, composer), e_2.N0(modifier, it), 0L, 0L, null, null, null,
                        0L, null, null, 0L, 0, false, 0, null, textStyle, composer, 0, 0, 32764)
                    i5_2.e(e_2.g1(R.string.tx_start_experience, composer), m1_2.h(modifier, 1.0F), 0L, 0L, null,
                        null, null, 0L, null, null, 0L, 0, false, 0, null, textStyle, composer, 0, 0, 32764)
                }
            } as Function3<y0_2, h_2, Int, Unit>
    }
}
