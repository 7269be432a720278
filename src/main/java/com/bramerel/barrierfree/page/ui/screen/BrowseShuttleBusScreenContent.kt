/*
 * Picks what the shuttle bus browse screen shows in the area it receives. When
 * browseShuttleBusScreenIsLoading is true for the loading delegate, it shows a loading indicator.
 * Otherwise, when the error check is true, it shows a no-result-nearby message. Otherwise it shows
 * a list whose content is a PoiDetailClickAction built from the context, the detail callback and
 * both delegates. invoke first folds into dirty whether paddingValues changed, then composes one
 * branch or skips.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Context
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.ui.common.LoadingComponentKt
import g0.i5_2
import g0.m5_2
import g0.n5_2
import l0.h_2
import l0.w0_2
import p9.e_2
import x.m1_2
import x.y0_2
import x1.z_2

/**
 * The two flags stay as delegates and go to the read helpers on each invoke, rather than being
 * captured as Booleans when the object is built.
 */
internal class BrowseShuttleBusScreenContent(
    private val isLoadingDelegate: w0_2<Boolean>,
    private val isErrorDelegate: w0_2<Boolean>,
    private val context: Context,
    private val toPoiDetail: (PoiItem) -> Unit
) : Function3<y0_2, h_2, Int, Unit> {
    override fun invoke(paddingValues: y0_2, composer: h_2, changed: Int) {
        var dirty = changed
        // When the low bits of changed carry no state for paddingValues, they are filled from Q: 4
        // if it returns true, 2 if not; e.g. changed 0 with Q false gives dirty 2.
        if ((changed and 14) == 0) {
            dirty = dirty or if (composer.Q(paddingValues)) 4 else 2
        }
        // Only dirty 18 under mask 91, with u() true, reaches C(); dirty 2 or 4 gives 2 or 0 under
        // the mask, so both compose.
        if ((dirty and 91) == 18 && composer.u()) {
            composer.C()
        } else {
            // Loading is tested before error, so when both flags hold, only the loading indicator
            // appears.
            if (browseShuttleBusScreenIsLoading(this.isLoadingDelegate)) {
                composer.f(-866888585)
                LoadingComponentKt.Loading(null, composer, 0, 1)
                composer.M()
            } else if (browseShuttleBusScreenIsError(this.isErrorDelegate)) {
                // Nothing found nearby: show the empty-result message
                composer.f(-866888509)
                val emptyText: String = e_2.g1(R.string.no_result_nearby, composer)
                val style: z_2 = z_2.b(
                    (composer.y(n5_2.a_5) as m5_2).j,
                    (composer.y(g0.q_2.a_5) as g0.p_2).c(),
                    null,
                    0L,
                    262142
                )

                // The message does not use paddingValues; only the list branch applies them.
                i5_2.e(
                    emptyText,
                    m1_2.i(
                        e_2.S0(
                            e_2.Q0(x0.f_2.a_2.a, 28f, 0.0f, 2),
                            0.0f,
                            24f,
                            0.0f,
                            12f,
                            5
                        )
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
                    style,
                    composer,
                    48,
                    0,
                    32764
                )
                composer.M()
            } else {
                composer.f(-866887940)
                y.e_2.a(
                    e_2.N0(x0.f_2.a_2.a, paddingValues),
                    null,
                    null,
                    false,
                    null,
                    null,
                    null,
                    false,
                    PoiDetailClickAction(
                        this.context,
                        this.toPoiDetail,
                        this.isLoadingDelegate,
                        this.isErrorDelegate
                    ),
                    composer,
                    0,
                    254
                )
                composer.M()
            }
        }
    }
}
