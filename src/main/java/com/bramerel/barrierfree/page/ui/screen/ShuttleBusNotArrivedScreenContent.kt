/*
 * Lays out a column whose text depends on error. The column is placed within paddingValues,
 * carries focusRequester and an empty semantics block, and shows a title and a subtitle from
 * string resources. A null error selects the not-arrived title and any RequestError selects
 * response_error_cctv, while the subtitle stays the same in both cases. Node setup follows the
 * same composer sequence as the bottom bar content.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.ui.focus.e_2
import androidx.compose.ui.platform.a3_2
import androidx.compose.ui.platform.e2_2
import androidx.compose.ui.platform.g1_2
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.PageStateFactory
import com.bramerel.barrierfree.page.data.RequestError
import com.bramerel.barrierfree.page.ui.common.CommonUiHelper
import g0.i5_2
import g0.m5_2
import g0.n5_2
import k2.c_2
import k2.m_2
import l0.h_2
import p1.s_2
import r1.g_2
import t.w0_2
import x.y0_2
import x1.z_2

internal class ShuttleBusNotArrivedScreenContent(
    val focusRequester: e_2,
    val error: RequestError?,
) : (y0_2, h_2, Int) -> Unit {
    override fun invoke(paddingValues: y0_2, composer: h_2, changed: Int) {
        var changed = changed
        // If none of the 14 bits is set, 4 is added when composer.Q(paddingValues) is true and 2
        // otherwise, so changed = 16 becomes 20 or 18.
        if (changed and 14 == 0) {
            changed = changed or if (composer.Q(paddingValues)) 4 else 2
        }
        // Continuing that example, 18 and 91 = 18 leaves the body to composer.u(), while 20 and 91
        // = 16 always runs it. The else branch calls composer.C().
        if (changed and 91 != 18 || !composer.u()) {
            val companion = x0.f_2.a_2.a
            var modifier = p9.e_2.N0(companion, paddingValues)
            val horizontalPadding = 28f
            modifier = p9.e_2.S0(modifier, horizontalPadding, 24f, horizontalPadding, 0.0f, 8)
            // focusRequester is used only here. The column passes true with the empty semantics
            // block, whereas the title below passes false with ShuttleBusNotArrivedClearSemantics.
            val columnModifier = w0_2.b(
                androidx.compose.ui.focus.f_2.a(
                    x9.a_2.w(modifier, true, ShuttleBusNotArrivedEmptySemantics.INSTANCE),
                    focusRequester
                )
            )
            composer.f(-483455358)
            val verticalArrangement = x.e_2.d
            val measurePolicy =
                PageStateFactory.createPageState(x0.a_2.a_3.a, verticalArrangement, composer, 0, -1323940314)
            val density = composer.y(g1_2.e_4) as c_2
            val layoutDirection = composer.y(g1_2.k_3) as m_2
            val viewConfiguration = composer.y(g1_2.p_3) as a3_2
            val nodeCompanion = g_2.u
            val constructor = g_2.a_2.b_3
            val materializer = s_2.b(columnModifier)
            // When composer.x() is not an l0.d_2, the code throws before any text is emitted.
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
                a8.c_2.s(composer, measurePolicy, g_2.a_2.e_4)
                a8.c_2.s(composer, density, g_2.a_2.d_4)
                androidx.activity.f_2.g(
                    composer, layoutDirection, g_2.a_2.f_4, nodeCompanion, composer, viewConfiguration,
                    composer, composer, 0, materializer, composer, 2058660585, -1163856341
                )
                // Only nullness matters, so any non-null error, whatever it holds, switches the
                // first text to response_error_cctv.
                val title = p9.e_2.g1(
                    if (error == null) R.string.shuttle_bus_not_arrived_1 else R.string.response_error_cctv,
                    composer
                )
                val typography = n5_2.a_5
                val colors = g0.q_2.a_5
                // Title and subtitle share the color from g0.p_2.c() and differ in the typography
                // field they take, a for the title and i for the subtitle.
                val titleStyle =
                    z_2.b((composer.y(typography) as m5_2).a, (composer.y(colors) as g0.p_2).c(), null, 0L, 262142)
                i5_2.e(
                    title,
                    x9.a_2.w(
                        p9.e_2.S0(companion, 0.0f, 0.0f, 0.0f, 20f, 7),
                        false,
                        ShuttleBusNotArrivedClearSemantics.INSTANCE
                    ),
                    0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, titleStyle, composer, 0, 0, 32764
                )
                // This text does not depend on error, so an error title is still followed by this
                // subtitle.
                val subtitle = p9.e_2.g1(R.string.shuttle_bus_not_arrived_2, composer)
                val subtitleStyle =
                    z_2.b((composer.y(typography) as m5_2).i, (composer.y(colors) as g0.p_2).c(), null, 0L, 262142)
                i5_2.e(
                    subtitle,
                    p9.e_2.S0(companion, 0.0f, 0.0f, 0.0f, 12f, 7),
                    0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null, subtitleStyle, composer, 48, 0, 32764
                )
                CommonUiHelper.dispatchComposable(composer)
            }
        } else {
            composer.C()
        }
    }
}
