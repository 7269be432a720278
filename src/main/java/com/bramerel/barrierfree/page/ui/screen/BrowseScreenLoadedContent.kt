/*
 * Chooses one of four bodies for the browse screen on each call: a Loading view while isLoading is
 * true, a no-result text while isError is true, or one of two list layouts picked by the indoor
 * location. isLoading wins over isError because it is tested first. With no indoor location, or an
 * outdoor one, rows come from PoiItemsClickHandler. Otherwise a layout node is opened with a
 * measure policy, and IndoorPoiListContent supplies the rows. focusLoading is shared by the
 * loading view and the error text.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Context
import androidx.compose.ui.focus.e_2
import androidx.compose.ui.platform.a3_2
import androidx.compose.ui.platform.e2_2
import androidx.compose.ui.platform.g1_2
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.MeasurePolicyFactory
import com.bramerel.barrierfree.page.PageBlockInvoker
import com.bramerel.barrierfree.page.PageHolderFactory
import com.bramerel.barrierfree.page.data.CategoryItem
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.navigation.isOutDoor
import com.bramerel.barrierfree.page.ui.common.Loading
import com.bramerel.map.mapxusmap.positioning.IndoorLocation
import g0.i5_2
import g0.m5_2
import g0.n5_2
import hc.l_2
import hc.q_2
import ic.n_2
import k2.c_2
import l0.h_2
import l0.w0_2
import p1.e0_2
import p1.s_2
import r1.g_2
import v0.u_2
import x.m1_2
import x.y0_2
import x1.z_2

// 列表浏览页 Screen
/**
 * 内容模块: 展示加载、错误或列表。
 */
internal class BrowseScreenLoadedContent(
    private val isLoading: Boolean,
    private val focusLoading: e_2,
    private val isError: Boolean,
    private val indoorLocation: w0_2<IndoorLocation?>,
    private val poiItemsList: u_2<PoiItem>,
    private val context: Context,
    private val next: l_2<in PoiItem, vb.l_2>,
    private val categoryItem: CategoryItem,
) : n_2(3), q_2<y0_2, h_2, Int, vb.l_2> {

    override fun invoke(
        innerPadding: y0_2,
        composer: h_2,
        changed: Int,
    ): vb.l_2 {
        // 参数未变化且可跳过时跳过重组
        var dirty = changed
        // The 0xe bits of changed describe innerPadding. When they are zero, the code asks
        // composer.Q and records 4 or 2 in dirty.
        if ((changed and 0xe) == 0) {
            dirty = changed or (if (composer.Q(innerPadding)) 4 else 2)
        }
        // Skipping needs the masked bits to equal 18 and composer.u() to be true. For example,
        // changed 16 with composer.Q false gives dirty 2 or 16 = 18. In that case only
        // composer.C() runs and nothing is emitted.
        if ((dirty and 0x5b) == 18 && composer.u()) {
            composer.C()
        } else if (isLoading) {
            // In the loading and error branches, each composer.f call with its own key is matched
            // by one composer.M before the branch ends.
            composer.f((-153801169))
            Loading(
                focusLoading,
                composer,
                0,
                0,
            )
            composer.M()
        } else if (isError) {
            composer.f((-153801056))
            // The message comes from R.string.no_result_nearby, resolved through the composer.
            val text = p9.e_2.g1(
                R.string.no_result_nearby,
                composer,
            )
            // The style combines field j of the value read for n5_2.a_5 with g0.p_2.c() read for
            // g0.q_2.a_5.
            val textStyle = z_2.b(
                (composer.y(n5_2.a_5) as m5_2).j,
                (composer.y(g0.q_2.a_5) as g0.p_2).c(),
                null,
                0L,
                262142,
            )
            // The modifier chain passes 28, 24 and 12 into p9.e_2.Q0 and S0, then attaches
            // focusLoading. The error text therefore carries the same focusLoading object that
            // Loading receives.
            i5_2.e(
                text,
                t.w0_2.b(
                    androidx.compose.ui.focus.f_2.a(
                        m1_2.i(
                            p9.e_2.S0(
                                p9.e_2.Q0(
                                    x0.f_2.a_2.a,
                                    28,
                                    0.0f,
                                    2,
                                ),
                                0.0f,
                                24,
                                0.0f,
                                12,
                                5,
                            ),
                        ),
                        focusLoading,
                    ),
                ),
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
                textStyle,
                composer,
                0,
                0,
                32764,
            )
            composer.M()
        } else {
            // The location is read once here only to choose the layout. PoiItemRowContent reads
            // the same state again for each row.
            val indoor: IndoorLocation? = readIndoorLocation(indoorLocation)
            // 无定位或在室外: 普通列表；在室内: 带名称和楼层的列表
            if (indoor == null || isOutDoor(indoor)) {
                composer.f((-153800238))
                y.e_2.a(
                    p9.e_2.N0(x0.f_2.a_2.a, innerPadding),
                    null,
                    null,
                    false,
                    null,
                    null,
                    null,
                    false,
                    PoiItemsClickHandler(
                        poiItemsList,
                        context,
                        next,
                    ),
                    composer,
                    0,
                    254,
                )
                composer.M()
            } else {
                composer.f((-153798949))
                // composed applies innerPadding to the node opened below. The list inside that
                // node gets a null first argument, so the padding is applied once.
                val composed: x0.f_2 = p9.e_2.N0(
                    x0.f_2.a_2.a,
                    innerPadding,
                )
                composer.f((-483455358))
                val measurePolicy: e0_2 = MeasurePolicyFactory.createMeasurePolicy(
                    x0.a_2.a_3.a,
                    x.e_2.d,
                    composer,
                    0,
                    -1323940314,
                )
                // These values are read before the node is opened so they can be written into it
                // right after composer.v().
                val density: c_2 =
                    composer.y(g1_2.e_4) as c_2
                val layoutDirection: k2.m_2 =
                    composer.y(g1_2.k_3) as k2.m_2
                val viewConfiguration: a3_2 =
                    composer.y(g1_2.p_3) as a3_2
                val it1: g_2.a_2 = g_2.u
                val default = g_2.a_2.b_3
                val materializerOf = s_2.b(composed)
                // This guard runs before any node work: if composer.x() is not an l0.d_2,
                // e2_2.f0() is called first.
                if (composer.x() !is l0.d_2) {
                    e2_2.f0()
                }
                composer.t()
                // When composer.n() is true, the node is made with B(default); otherwise G() is
                // called instead.
                if (composer.n()) {
                    composer.B(default)
                } else {
                    composer.G()
                }
                composer.v()
                // These calls store measurePolicy, density and layoutDirection under the g_2.a_2
                // keys e_4, d_4 and f_4. viewConfiguration goes to createPageHolder instead.
                a8.c_2.s(composer, measurePolicy, g_2.a_2.e_4)
                a8.c_2.s(composer, density, g_2.a_2.d_4)
                a8.c_2.s(composer, layoutDirection, g_2.a_2.f_4)
                PageBlockInvoker.invokePageBlock(
                    0,
                    materializerOf,
                    PageHolderFactory.createPageHolder(
                        it1,
                        composer,
                        viewConfiguration,
                        composer,
                        composer,
                    ),
                    composer,
                    2058660585,
                    -1163856341,
                )
                // IndoorPoiListContent gets the indoorLocation state itself, not the indoor value
                // read above, plus categoryItem.
                y.e_2.a(
                    null,
                    null,
                    null,
                    false,
                    null,
                    null,
                    null,
                    false,
                    IndoorPoiListContent(
                        poiItemsList,
                        categoryItem,
                        indoorLocation,
                        next,
                    ),
                    composer,
                    0,
                    255,
                )
                // The indoor branch ends with five M calls and one N, more than its two f calls
                // alone. They stand with the t and invokePageBlock calls above, so edits on either
                // side must be kept in step.
                composer.M()
                composer.M()
                composer.N()
                composer.M()
                composer.M()
                composer.M()
            }
        }
        return vb.l_2.a
    }
}
