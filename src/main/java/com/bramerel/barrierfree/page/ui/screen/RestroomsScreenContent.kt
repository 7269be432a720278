/*
 * Lays out the restrooms screen as a column holding j0.b.a, with a title from
 * RestroomsTitleContent and a body from RestroomsBodyContent, followed by TopBarInternetState. The
 * measure policy, density and layout direction are written through a8.c_2.s, and the view
 * configuration goes through NodeUpdateHelper before startContent. showTitle goes to the title,
 * while isError, back, dirty and focusRequester pass unchanged to the body.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.e2_2
import androidx.compose.ui.platform.g1_2
import com.bramerel.barrierfree.page.ColumnLayoutHelper
import com.bramerel.barrierfree.page.ContentGroupHelper
import com.bramerel.barrierfree.page.NodeUpdateHelper
import com.bramerel.barrierfree.page.ui.common.TopBarKt
import p1.s_2
import r1.g_2

internal class RestroomsScreenContent(
    private val showTitle: MutableState<String>,
    private val isError: MutableState<Boolean>,
    private val back: () -> Unit,
    private val dirty: Int,
    private val focusRequester: FocusRequester
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // 0xb keeps the values 1, 2 and 8 of changed. A result of 2 with composer.u() true makes
        // composer.C() run instead of the layout.
        if ((changed and 0xb) == 2 && composer.u()) {
            composer.C()
        } else {
            composer.f(-483455358)
            val modifier = x0.f_2.a_2.a
            val verticalArrangement = x.e_2.d
            val measurePolicy = ColumnLayoutHelper.columnPolicy(x0.a_2.a_3.a, verticalArrangement, composer, 0, -1323940314)
            val density = composer.y(g1_2.e_4)
            val layoutDirection = composer.y(g1_2.k_3)
            val viewConfiguration = composer.y(g1_2.p_3)
            val nodeCompanion = g_2.u
            val nodeFactory = g_2.a_2.b_3
            val skippableUpdate = s_2.b(modifier)
            if (composer.x() !is l0.d_2) {
                e2_2.f0()
            }
            composer.t()
            if (composer.n()) {
                composer.B(nodeFactory)
            } else {
                composer.G()
            }
            composer.v()
            // Each of these three writes pairs a value with its own g_2.a_2 field, so swapping the
            // second arguments would pair a value with another field.
            a8.c_2.s(composer, measurePolicy, g_2.a_2.e_4)
            a8.c_2.s(composer, density, g_2.a_2.d_4)
            a8.c_2.s(composer, layoutDirection, g_2.a_2.f_4)
            ContentGroupHelper.startContent(
                0,
                skippableUpdate,
                NodeUpdateHelper.setViewConfiguration(nodeCompanion, composer, viewConfiguration, composer, composer),
                composer,
                2058660585,
                -1163856341
            )
            // Title and body are wrapped through s0.c_2.a with the fixed keys -1838143221 and
            // -1029290807, then passed to j0.b.a as its first and third arguments.
            val title = s0.c_2.a(composer, -1838143221, RestroomsTitleContent(showTitle))
            val body = s0.c_2.a(
                composer,
                -1029290807,
                RestroomsBodyContent(
                    isError,
                    back,
                    dirty,
                    focusRequester
                )
            )
            j0.b.a(
                title,
                null,
                body,
                null,
                p9.e_2.M(composer.y(g0.q_2.a_5).h(), composer, 30),
                null,
                composer,
                390,
                42
            )
            TopBarKt.TopBarInternetState(false, composer, 0, 1)
            // These five closing calls come after TopBarInternetState and keep this order: M, M,
            // N, M, M.
            composer.M()
            composer.M()
            composer.N()
            composer.M()
            composer.M()
        }
    }
}
