/*
 * Picks what the restrooms area shows from two flags: a Loading indicator while isLoading is true,
 * the no_result_nearby message while isError is true, and otherwise a list built by
 * RestroomsLazyList. isLoading is checked first, so it wins when both flags are set. The y0_2
 * value it receives goes into the list's modifier.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Context
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import com.bramerel.barrierfree.R
import com.bramerel.barrierfree.page.model.PoiItem
import com.bramerel.barrierfree.page.ui.common.LoadingComponentKt
import g0.i5_2
import g0.n5_2
import p9.e_2
import x.m1_2
import x.y0_2
import x1.z_2

internal class RestroomsListState(
    private val isLoading: MutableState<Boolean>,
    private val isError: MutableState<Boolean>,
    private val context: Context,
    private val toPoiDetail: (PoiItem) -> Unit
) : Function3<y0_2, Composer, Int, Unit> {

    override fun invoke(
        it: y0_2,
        composer: Composer,
        changed: Int
    ) {
        // When changed leaves bits 0xe at zero, they get 4 or 2 from Q(it). 0x5b is 91. With
        // changed 16 and Q false, dirty is 18, and 18 and 91 gives 18, so composer.u() then
        // decides whether composer.C() replaces the content.
        var dirty = changed
        if ((changed and 0xe) == 0) {
            dirty = changed or (if (composer.Q(it)) 4 else 2)
        }
        if ((dirty and 0x5b) == 18 && composer.u()) {
            composer.C()
        } else if (isLoading.value) {
            // Each branch opens f with its own key and closes with M, so no two branches share a
            // key.
            composer.f(-490743944)
            LoadingComponentKt.Loading(null, composer, 0, 1)
            composer.M()
        } else if (isError.value) {
            composer.f(-490743868)
            val text = e_2.g1(R.string.no_result_nearby, composer)
            val style = z_2.b(composer.y(n5_2.a_5).j, composer.y(g0.q_2.a_5).c(), null, 0L, 262142)
            i5_2.e(
                text,
                m1_2.i(e_2.S0(e_2.Q0(x0.f_2.a_2.a, 28, 0.0f, 2), 0.0f, 24, 0.0f, 12, 5)),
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
            composer.f(-490743299)
            y.e_2.a(
                e_2.N0(
                    x0.f_2.a_2.a,
                    it
                ),
                null,
                null,
                false,
                null,
                null,
                null,
                false,
                RestroomsLazyList(context, toPoiDetail, isLoading, isError),
                composer,
                0,
                254
            )
            composer.M()
        }
    }
}
