/*
 * Renders one nearby-landmark row through the given composer. It shows the name alone when the
 * landmark's info is blank. Otherwise, it shows the name followed by the info inside a layout
 * built from a measure policy, density, layout direction and view configuration read from the
 * composer. Both texts share a style built from the same two composer lookups.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.ui.platform.a3_2
import androidx.compose.ui.platform.e2_2
import androidx.compose.ui.platform.g1_2
import com.bramerel.barrierfree.page.PageBlockInvoker
import com.bramerel.barrierfree.page.PageHolderFactory
import com.bramerel.barrierfree.page.PageStateFactory
import com.bramerel.barrierfree.page.data.NearbyLandmark
import g0.i5_2
import g0.m5_2
import g0.n5_2
import g0.p_2
import g0.q_2
import k2.c_2
import k2.m_2
import l0.d_2
import l0.h_2
import p1.s_2
import r1.g_2
import x.e_2
import x0.a_2
import x0.f_2
import x1.z_2
import a8.c_2 as c8

// 附近地标列表项内容：有附加信息时纵向显示名称和信息两行，否则只显示名称。
internal class NearbyLandmarkContent(
    private val nearbyLandmark: NearbyLandmark
) : Function2<h_2, Int, Unit> {
    override fun invoke(
        composer: h_2,
        i: Int
    ) {
        // The mask keeps bits 0, 1 and 3 of i, so skipping is only possible when those bits give
        // exactly 2 (for example i = 2 or 6) and composer.u() returns true; i = 3 or 10 always
        // runs the body.
        if ((i and 11) == 2 && composer.u()) {
            composer.C()
            return
        }
        val nearbyLandmark = nearbyLandmark
        // Blank info (empty or whitespace only) takes a single-text path that ends with one M()
        // and returns, skipping the setup below.
        if (nearbyLandmark.info.isBlank()) {
            composer.f(-75681739)
            i5_2.e(
                nearbyLandmark.nameDefault, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null,
                z_2.b((composer.y(n5_2.a_5) as m5_2).i, (composer.y(q_2.a_5) as p_2).c(), null, 0L, 262142),
                composer, 0, 0, 32766
            )
            composer.M()
            return
        }
        composer.f(-75682882)
        composer.f(-483455358)
        val modifier = f_2.a_2.a
        val verticalArrangement = e_2.d
        // density, layoutDirection and viewConfiguration are cast after composer.y, so a value of
        // another type throws ClassCastException.
        val measurePolicy = PageBlockInvoker.measurePolicy(a_2.a_3.a, verticalArrangement, composer, 0, -1323940314)
        val density = composer.y(g1_2.e_4) as c_2
        val layoutDirection = composer.y(g1_2.k_3) as m_2
        val viewConfiguration = composer.y(g1_2.p_3) as a3_2
        val nodeCompanion = g_2.u
        val constructor = g_2.a_2.b_3
        val materializer = s_2.b(modifier)
        if (composer.x() !is d_2) {
            e2_2.f0()
        }
        composer.t()
        // composer.n() decides whether constructor goes to B or G() is called instead; each value
        // read above is then handed to c8.s with its own g_2.a_2 member.
        if (composer.n()) {
            composer.B(constructor)
        } else {
            composer.G()
        }
        composer.v()
        c8.s(composer, measurePolicy, g_2.a_2.e_4)
        c8.s(composer, density, g_2.a_2.d_4)
        c8.s(composer, layoutDirection, g_2.a_2.f_4)
        PageStateFactory.materialize(
            0, materializer,
            PageHolderFactory.updater(nodeCompanion, composer, viewConfiguration, composer, composer),
            composer, 2058660585, -1163856341
        )
        val typographyLocal = n5_2.a_5
        val colorsLocal = q_2.a_5
        i5_2.e(
            nearbyLandmark.nameDefault, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null,
            z_2.b((composer.y(typographyLocal) as m5_2).i, (composer.y(colorsLocal) as p_2).c(), null, 0L, 262142),
            composer, 0, 0, 32766
        )
        i5_2.e(
            nearbyLandmark.info, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, null,
            z_2.b((composer.y(typographyLocal) as m5_2).i, (composer.y(colorsLocal) as p_2).c(), null, 0L, 262142),
            composer, 0, 0, 32766
        )
        // The trailing five M() calls and one N() follow the f, t and v calls made above, and
        // their count and order stay tied to those calls.
        composer.M()
        composer.M()
        composer.N()
        composer.M()
        composer.M()
        composer.M()
    }
}
