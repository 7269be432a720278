/*
 * Draws the building name shown in the browse top bar. It builds a layout node from a 200f-sized
 * modifier and the alignment x0.a_2.a_3.f, holding a single text element with
 * indoorBuildingInfo.nameDefault. The text style combines two values read through composer.y, and
 * the text's modifier carries SemanticsBlock. The node ends with CommonUiHelper.endLayout instead
 * of an explicit run of closing calls.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.a3_2
import androidx.compose.ui.platform.e2_2
import androidx.compose.ui.platform.g1_2
import com.bramerel.barrierfree.page.PageBlockInvoker
import com.bramerel.barrierfree.page.PageHolderFactory
import com.bramerel.barrierfree.page.ui.common.CommonUiHelper
import com.bramerel.map.mapxusmap.api.services.model.building.IndoorBuildingInfo
import g0.i5_2
import g0.m5_2
import g0.n5_2
import p1.s_2
import r1.g_2
import x.m1_2
import x1.z_2

internal class BuildingNameContent(
    private val indoorBuildingInfo: IndoorBuildingInfo
) : Function2<androidx.compose.runtime.Composer, Int, Unit> {
    override fun invoke(composer: androidx.compose.runtime.Composer, index: Int) {
        if ((index and 11 xor 2) == 0 && composer.u()) {
            composer.C()
            return
        }

        // Layout node that holds the building name text
        val alignment = x0.a_2.a_3.f
        val sizedModifier = m1_2.m(Modifier, 200f)
        // a0.f_2.f takes the alignment with key 733328855 and returns the measure policy, which is
        // written first below.
        val measurePolicy = a0.f_2.f(composer, 733328855, alignment, false, composer, -1323940314)
        val density = composer.y(g1_2.e_4) as k2.c_2
        val layoutDirection = composer.y(g1_2.k_3) as k2.m_2
        val viewConfiguration = composer.y(g1_2.p_3) as a3_2
        val nodeFactory = g_2.u
        val constructor = g_2.a_2.b_3
        val skippableUpdate = s_2.b(sizedModifier)
        // As in BrowseBuildingContent, e2_2.f0() runs whenever composer.x() is not an l0.d_2.
        if (composer.x() !is l0.d_2<*>) {
            e2_2.f0()
        }
        composer.t()
        if (composer.n()) {
            composer.B(constructor)
        } else {
            composer.G()
        }
        composer.v()
        a8.c_2.s(composer, measurePolicy, g_2.a_2.e_4)
        a8.c_2.s(composer, density, g_2.a_2.d_4)
        a8.c_2.s(composer, layoutDirection, g_2.a_2.f_4)
        PageBlockInvoker.invokePageBlock(
            0,
            skippableUpdate,
            PageHolderFactory.createPageHolder(nodeFactory, composer, viewConfiguration, composer, composer),
            composer,
            2058660585,
            -2137368960
        )
        // No fallback is applied, so whatever nameDefault holds, including an empty name, is what
        // the text shows.
        val nameDefault = indoorBuildingInfo.nameDefault
        val textStyle = z_2.b(
            (composer.y(n5_2.a_5) as m5_2).b,
            (composer.y(g0.q_2.a_5) as g0.p_2).e(),
            null,
            0L,
            262142
        )
        // x9.a_2.w receives false and SemanticsBlock, and the result is the only modifier on the
        // text.
        val semanticsModifier = x9.a_2.w(Modifier, false, SemanticsBlock)
        i5_2.e(
            nameDefault,
            semanticsModifier,
            0L,
            0L,
            null,
            null,
            null,
            0L,
            null,
            j2.h_2(3),
            0L,
            0,
            false,
            0,
            null,
            textStyle,
            composer,
            0,
            0,
            32252
        )
        // The node ends with this call placed after the text, where BrowseBuildingContent uses its
        // own run of M and N calls.
        CommonUiHelper.endLayout(composer)
    }
}
