/*
 * Draws one CategoryItem as a clickable row. It folds the item scope and index into change flags
 * and skips when the masked flags allow it. Otherwise it builds a layout node from the measure
 * policy and environment values, then shows the categoryName text and a divider. Unlike
 * CategoryButtonItemContent, it creates a fresh CategoryListItemClick on every run and has no
 * second skip check. CategoryListItemKey and CategoryListItemType index the same list.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.ui.platform.a3_2
import androidx.compose.ui.platform.e2_2
import androidx.compose.ui.platform.g1_2

import com.bramerel.barrierfree.page.PageBlockInvoker
import com.bramerel.barrierfree.page.PageHolderFactory
import com.bramerel.barrierfree.page.PageStateFactory
import com.bramerel.barrierfree.page.data.CategoryItem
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

class CategoryListItemContent(
    private val items: List<CategoryItem>,
    private val selectItem: (CategoryItem) -> Unit
) : (y.f_2, Int, h_2, Int) -> Unit {

    override fun invoke(
        itemScope: y.f_2,
        index: Int,
        composer: h_2,
        changed: Int
    ) {
        // For example, changed=0 with Q false and j true gives dirty = 2, and then 2 or 32 = 34.
        var dirty =
            if (changed and 14 == 0) (if (composer.Q(itemScope)) 4 else 2) or changed else changed
        if (changed and 112 == 0) {
            dirty = dirty or (if (composer.j(index)) 32 else 16)
        }
        // Nothing changed since the last composition: skip this item
        if (dirty and 731 == 146 && composer.u()) {
            composer.C()
        } else {
            // Throws IndexOutOfBoundsException when index is outside items.
            val item = items[index]
            val modifier = x0.f_2.a_2.a
            // No cached handler is used: each run passes a new CategoryListItemClick holding the
            // current item.
            val modifier2 =
                e_2.Q0(
                    t.r_2.d(
                        modifier,
                        false,
                        CategoryListItemClick(selectItem, item),
                        7
                    ), 28f, 0f, 2
                )
            composer.f(-483455358)
            val vertical = x.e_2.a
            val vertical2 = x.e_2.d
            val alignment =
                x0.a_2.a_3.a
            val measurePolicy = PageStateFactory.createPageState(
                alignment, vertical2, composer, 0,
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
            // null!! throws a NullPointerException, so the code below runs only when x() returns
            // an l0.d_2.
            if (composer.x() !is l0.d_2) {
                e2_2.f0()
                throw null!!
            }
            composer.t()
            if (composer.n()) {
                composer.B(factory)
            } else {
                composer.G()
            }
            composer.v()
            // The measure policy, density and layout direction are written under the e_4, d_4 and
            // f_4 keys, in that order.
            a8.c_2.s(
                composer,
                measurePolicy,
                g_2.a_2.e_4
            )
            a8.c_2.s(
                composer,
                density,
                g_2.a_2.d_4
            )
            a8.c_2.s(
                composer,
                layoutDirection,
                g_2.a_2.f_4
            )
            // The view configuration and materialized modifier reach the node through
            // PageBlockInvoker and PageHolderFactory.
            PageHolderFactory.createPageHolder(
                0,
                materializeModifier,
                PageBlockInvoker.invokePageBlock(componentNode, composer, viewConfiguration, composer, composer),
                composer,
                2058660585,
                -1163856341
            )
            // The text shown is the result of e_2.g1 on categoryName, not the raw field.
            val categoryName = e_2.g1(item.categoryName, composer)
            val textModifier = e_2.Q0(modifier, 0f, 16f, 1)
            val companion = p_2.a_5
            // The text flags are a fixed 48, because no bit of dirty tracks the text.
            i5_2.e(
                categoryName,
                textModifier, 0L, 0L, null, null, null, 0L,
                null, null, 0L, 0, false, 0, null,
                z_2.b(
                    (composer.y(n5_2.a_5) as m5_2).i,
                    (composer.y(g0.q_2.a_5) as g0.p_2).g(),
                    null, 0L, 262142
                ), composer, 48, 0,
                32764
            )
            DividerItem_oMI9zvI(null, 0L, 0f, 0f, composer, 0, 15)
            // This call runs last, after the divider.
            CommonUiHelper.dispatchComposable(composer)
        }
    }
}
