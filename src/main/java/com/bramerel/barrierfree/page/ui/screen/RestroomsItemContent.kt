/*
 * Emits one row of the restrooms list for a given index. It reads items[index], sets up a layout
 * node with the ColumnLayoutHelper policy, and places a clickable name row followed by a divider
 * inside it. The click handler is a RestroomsItemClick for that item, and the name comes from
 * RestroomsItemName.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.e2_2
import androidx.compose.ui.platform.g1_2
import com.bramerel.barrierfree.page.ColumnLayoutHelper
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.ui.common.ColumnEndHelper
import com.bramerel.barrierfree.page.ui.common.DividerKt
import com.bramerel.barrierfree.page.ui.theme.ThemeKt
import g0.n1_2
import p1.s_2
import r1.g_2
import x.m1_2

class RestroomsItemContent(
    private val items: List<PoiItem>, private val toPoiDetail: (PoiItem) -> Unit,
    private val isLoading: MutableState<Boolean>,
    private val isError: MutableState<Boolean>
) : Function4<y.f_2, Int, Composer, Int, Unit> {

    override fun invoke(
        scope: y.f_2,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        // dirty starts as changed. Only when the caller left those bits at zero are bits 0xe
        // filled with 4 or 2 from Q(scope), and bits 0x70 with 32 or 16 from j(index).
        var dirty = changed
        if ((changed and 0xe) == 0) {
            dirty = changed or (if (composer.Q(scope)) 4 else 2)
        }
        if ((changed and 0x70) == 0) {
            dirty = dirty or (if (composer.j(index)) 32 else 16)
        }
        // 0x2db is 731, and the test needs exactly 2, 16 and 128 set among those bits. For
        // example, changed 128 with both lookups false gives dirty 146, so composer.u() decides.
        // With changed 0, dirty is 18 and the else branch runs.
        if ((dirty and 0x2db) == 146 && composer.u()) {
            composer.C()
        } else {
            // items[index] throws for an index outside the list, so the count given to the lazy
            // list and this items list must agree.
            val item = items[index]
            val modifier = x0.f_2.a_2.a
            val fillModifier = m1_2.h(modifier, 1.0f)
            composer.f(-483455358)
            val verticalArrangement = x.e_2.d
            val measurePolicy = ColumnLayoutHelper.columnPolicy(x0.a_2.a_3.a, verticalArrangement, composer, 0, -1323940314)
            val density = composer.y(g1_2.e_4)
            val layoutDirection = composer.y(g1_2.k_3)
            val viewConfiguration = composer.y(g1_2.p_3)
            val nodeCompanion = g_2.u
            val nodeFactory = g_2.a_2.b_3
            val skippableUpdate = s_2.b(fillModifier)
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
            a8.c_2.s(composer, measurePolicy, g_2.a_2.e_4)
            a8.c_2.s(composer, density, g_2.a_2.d_4)
            androidx.activity.f_2.g(
                composer,
                layoutDirection,
                g_2.a_2.f_4,
                nodeCompanion,
                composer,
                viewConfiguration,
                composer,
                composer,
                0,
                skippableUpdate,
                composer,
                2058660585,
                -1163856341
            )
            // A new RestroomsItemClick is created on every run of this branch, bound to the
            // current item and to both flags.
            n1_2.a(
                t.r_2.d(
                    p9.e_2.P0(modifier, 12, 4),
                    false,
                    RestroomsItemClick(
                        toPoiDetail,
                        item,
                        isLoading,
                        isError
                    ),
                    7
                ),
                null,
                null,
                false,
                null,
                null,
                s0.c_2.a(composer, -404705160, RestroomsItemName(item)),
                composer,
                1572864,
                62
            )
            // ThemeKt.getDivider derives the divider value from what composer.y(g0.q_2.a_5)
            // returns.
            val divider = ThemeKt.getDivider(composer.y(g0.q_2.a_5))
            DividerKt.DividerItem_oMI9zvI(
                p9.e_2.S0(modifier, 28, 0.0f, 0.0f, 0.0f, 14),
                divider,
                0.0f,
                0.0f,
                composer,
                6,
                12
            )
            // endColumn is the last step, after both the name row and the divider.
            ColumnEndHelper.endColumn(composer)
        }
    }
}
