/*
 * Draws one category row. It reads the CategoryItem at the given index from its own list and emits
 * a full-width container. Inside it goes a clickable element whose text is the item's name on one
 * line and whose click calls select with that item, followed by a divider. invoke first folds into
 * dirty whether the row scope and the index changed, then composes the row or calls C().
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.ui.platform.a3_2
import androidx.compose.ui.platform.e2_2
import androidx.compose.ui.platform.g1_2
import com.bramerel.barrierfree.page.PageStateFactory
import com.bramerel.barrierfree.page.data.CategoryItem
import com.bramerel.barrierfree.page.ui.common.CommonUiHelper
import com.bramerel.barrierfree.page.ui.common.DividerKt
import com.bramerel.barrierfree.page.ui.common.SingleLineTextKt
import com.bramerel.barrierfree.page.ui.theme.ThemeKt
import g0.m5_2
import g0.n1_2
import g0.n5_2
import l0.h_2
import p1.e0_2
import p1.s_2
import r1.g_2
import x.e_2
import x.m1_2
import x1.z_2

/**
 * items is the list every row indexes into; select is called with the item of the clicked row.
 */
class CategoryListItemContent(
    private val items: List<CategoryItem>,
    private val select: (CategoryItem) -> Unit
) : Function4<y.f_2, Int, h_2, Int, Unit> {
    /**
     * The items parameter is the row scope and shadows the field, which is why the list is read as
     * this.items.
     */
    override fun invoke(items: y.f_2, index: Int, composer: h_2, changed: Int) {
        var dirty = changed
        if ((changed and 14) == 0) {
            dirty = dirty or if (composer.Q(items)) 4 else 2
        }
        // Index changes go in the next bits: 32 when j(index) is true, 16 when not, unless changed
        // already sets bits of mask 112.
        if ((changed and 112) == 0) {
            dirty = dirty or if (composer.j(index)) 32 else 16
        }
        // Composes unless dirty under mask 731 is exactly 146 and u() is true; e.g. changed 0 with
        // Q and j both false gives dirty 18, which stays 18 under 731, not 146, so the row
        // composes.
        if ((dirty and 731) != 146 || !composer.u()) {
            // An index outside the list throws IndexOutOfBoundsException here, before anything is
            // emitted for the row.
            val item: CategoryItem = this.items[index]
            val modifier: x0.f_2 = m1_2.h(x0.f_2.a_2.a, 1.0f)
            // Full-width column holding the category button and its divider
            composer.f(-483455358)
            val verticalArrangement = e_2.d
            val measurePolicy: e0_2 = PageStateFactory.columnMeasurePolicy(
                x0.a_2.a_3.a,
                verticalArrangement,
                composer,
                0,
                -1323940314
            )
            // These three values are read before the node is started so they can be written into
            // it right after.
            val density: k2.c_2 = composer.y(g1_2.e_4) as k2.c_2
            val layoutDirection: k2.m_2 = composer.y(g1_2.k_3) as k2.m_2
            val viewConfiguration: a3_2 = composer.y(g1_2.p_3) as a3_2
            val nodeCompanion = g_2.u
            val constructor = g_2.a_2.b_3
            val modifierMaterialized = s_2.b(modifier)
            // The row continues only when x() returns an l0.d_2; otherwise e2_2.f0() runs and a
            // NullPointerException is thrown.
            if (composer.x() !is l0.d_2) {
                e2_2.f0()
                throw NullPointerException()
            }
            composer.t()
            // n() picks between B with the node constructor and G(); either way v() follows, and
            // then the measure policy, density and remaining values are set.
            if (composer.n()) {
                composer.B(constructor)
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
                modifierMaterialized,
                composer,
                2058660585,
                -1163856341
            )
            // The click lambda captures item from above, so select receives the CategoryItem read
            // for this index.
            n1_2.a(
                t.r_2.d(
                    p9.e_2.P0(x0.f_2.a_2.a, 12f, 4f),
                    false,
                    {
                        select.invoke(item)
                    },
                    7
                ),
                null,
                null,
                false,
                null,
                null,
                s0.c_2.a(
                    composer,
                    -122659541,
                    { composer2: h_2, changed2: Int ->
                        if ((changed2 and 11) != 2 || !composer2.u()) {
                            // categoryName goes through the same g1 call the shuttle screen uses
                            // with a string resource id.
                            SingleLineTextKt.SingleLineText_RL0RfFs(
                                p9.e_2.g1(item.categoryName, composer2),
                                null,
                                0L,
                                0L,
                                null,
                                null,
                                null,
                                0L,
                                null,
                                null,
                                0L,
                                false,
                                null,
                                z_2.b(
                                    (composer2.y(n5_2.a_5) as m5_2).i,
                                    (composer2.y(g0.q_2.a_5) as g0.p_2).c(),
                                    null,
                                    0L,
                                    262142
                                ),
                                composer2,
                                0,
                                0,
                                8190
                            )
                        } else {
                            // Reached only when changed2 under mask 11 equals 2 and u() is true;
                            // e.g. changed2 of 2 gives 2 under 11.
                            composer2.C()
                        }
                    }
                ),
                composer,
                1572864,
                62
            )
            // The divider color comes from the theme object read at this point, and the divider is
            // emitted after the clickable element, inside the same container.
            val divider = ThemeKt.getDivider(composer.y(g0.q_2.a_5) as g0.p_2)
            DividerKt.DividerItem_oMI9zvI(
                p9.e_2.S0(x0.f_2.a_2.a, 28f, 0.0f, 0.0f, 0.0f, 14),
                divider,
                0.0f,
                0.0f,
                composer,
                6,
                12
            )
            // Called only in the compose branch, after both children have been emitted.
            CommonUiHelper.dispatchComposable(composer)
        } else {
            // Skip path, taken for dirty 146 under mask 731 when u() is true.
            composer.C()
        }
    }
}
