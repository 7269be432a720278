/*
 * Draws one string from items as a clickable row. It folds the item scope and index into change
 * flags and may skip the item. Otherwise it reuses or creates a CategoryButtonClick that sends the
 * item to selectItem. It then builds a layout node from the measure policy and environment values,
 * and emits the item text followed by a divider. CategoryButtonItemKey and CategoryButtonItemType
 * read the same list by index.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.ui.platform.a3_2
import androidx.compose.ui.platform.e2_2
import androidx.compose.ui.platform.g1_2

import com.bramerel.barrierfree.page.PageStateFactory
import com.bramerel.barrierfree.page.ui.common.CommonUiHelper
import com.bramerel.barrierfree.page.ui.common.DividerItem_oMI9zvI

import g0.i5_2
import g0.m5_2
import g0.n5_2

import k2.c_2

import l0.h_2
import l0.p_2

import p1.s_2

import p9.e_2

import r1.g_2

import x1.z_2

class CategoryButtonItemContent(
    private val items: List<String>,
    private val selectItem: (String) -> Unit,
    private val outerDirty: Int
) : (y.f_2, Int, h_2, Int) -> Unit {
    override fun invoke(
        itemScope: y.f_2,
        index: Int,
        composer: h_2,
        changed: Int
    ) {
        var dirty = changed
        // Each flag range is filled only when the caller left it zero. For example, changed=0 with
        // Q(itemScope) true and j(index) false gives dirty = 4 or 16 = 20.
        if ((changed and 14) == 0) {
            dirty = changed or (if (composer.Q(itemScope)) 4 else 2)
        }
        if ((changed and 112) == 0) {
            dirty = dirty or (if (composer.j(index)) 32 else 16)
        }
        // Nothing changed since the last composition: skip this item
        if ((dirty and 731) == 146 && composer.u()) {
            composer.C()
            return
        }
        // Throws IndexOutOfBoundsException when index lies outside items.
        val item = items[index]
        // Only the 14 and 112 ranges survive, so the 896 range below always starts empty and is
        // filled with 256 or 128 from Q(item).
        val dirty2 =
            dirty and 112 or (dirty and 14)
        var dirty3 = dirty2
        if ((dirty2 and 896) == 0) {
            dirty3 = dirty2 or (if (composer.Q(item)) 256 else 128)
        }
        if ((dirty3 and 5761) == 1152 && composer.u()) {
            composer.C()
            return
        }
        val modifier = x0.f_2.a_2.a
        // This call is paired with the M() call after the handler check.
        composer.f(511388516)
        val traceInProgress: Boolean =
            composer.Q(selectItem) or composer.Q(item)
        // Reuse the remembered click handler unless its inputs changed
        var cachedClick: Any? = composer.g()
        if (traceInProgress || (cachedClick === h_2.a_2.b)) {
            cachedClick = CategoryButtonClick(selectItem, item)
            composer.I(cachedClick)
        }
        composer.M()
        @Suppress("UNCHECKED_CAST")
        val modifier2 =
            e_2.Q0(
                t.r_2.d(
                    modifier,
                    false,
                    cachedClick as () -> Unit,
                    7
                ), 28f, 0f, 2
            )
        composer.f(-483455358)
        val vertical = x.e_2.a
        val vertical2 = x.e_2.d
        val alignment =
            x0.a_2.a_3.a
        val measurePolicy =
            PageStateFactory.createPageState(
                alignment,
                vertical2,
                composer,
                0,
                -1323940314
            )
        val density = composer.y(g1_2.e_4) as c_2
        val layoutDirection =
            composer.y(g1_2.k_3) as k2.m_2
        val viewConfiguration =
            composer.y(g1_2.p_3) as a3_2
        val componentNode = g_2.u
        val factory = g_2.a_2.b_3
        val materializeModifier = s_2.b(modifier2)
        // null!! throws a NullPointerException, so the code below runs only when x() returns an
        // l0.d_2.
        if (composer.x() !is l0.d_2) {
            e2_2.f0()
            throw null!!
        }
        composer.t()
        // factory is handed to B only on the n() branch; otherwise G() is called.
        if (composer.n()) {
            composer.B(factory)
        } else {
            composer.G()
        }
        composer.v()
        // The measure policy and density are written under the e_4 and d_4 keys. The layout
        // direction, view configuration and materialized modifier follow in the next call.
        a8.c_2.s(composer, measurePolicy, g_2.a_2.e_4)
        a8.c_2.s(composer, density, g_2.a_2.d_4)
        androidx.activity.f_2.g(
            composer, layoutDirection, g_2.a_2.f_4, componentNode, composer, viewConfiguration,
            composer, composer, 0, materializeModifier, composer, 2058660585, -1163856341
        )
        val textModifier = e_2.Q0(modifier, 0f, 16f, 1)
        val companion = p_2.a_5
        // The text flags come from dirty3. With 256 set, (256 shr 6) and 14 = 4, and 4 or 48 = 52.
        // With 128 set, the result is 2 or 48 = 50.
        i5_2.e(
            item, textModifier, 0L, 0L, null,
            null, null, 0L, null, null, 0L,
            0, false, 0, null, z_2.b(
                (composer.y(n5_2.a_5) as m5_2).i,
                (composer.y(g0.q_2.a_5) as g0.p_2).g(),
                null, 0L, 262142
            ), composer,
            ((dirty3 shr 6) and 14) or 48, 0, 32764
        )
        // The divider uses all defaults (mask 15), and dispatchComposable runs last.
        DividerItem_oMI9zvI(null, 0L, 0f, 0f, composer, 0, 15)
        CommonUiHelper.dispatchComposable(composer)
    }
}
