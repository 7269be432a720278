/*
 * Draws the top bar's back icon with a BackGuard as its callback, so a press first clears
 * isErrorDelegate and calls back only when no error is shown; focusRequester goes straight to
 * TopBarBackIcon_sW7UJKQ.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.ui.focus.FocusRequester
import com.bramerel.barrierfree.page.ui.common.TopBarBackIcon_sW7UJKQ
import l0.h_2
import l0.w0_2

internal class TopBarBackContent(
    private val isErrorDelegate: w0_2<Boolean>,
    private val back: () -> Unit,
    private val dirty: Int,
    private val focusRequester: FocusRequester
) : (h_2, Int) -> Unit {
    override fun invoke(composer: h_2, unchanged: Int) {
        if (unchanged and 0x0b != 0x02 || !composer.u()) {
            composer.f(511388516)
            val invalid = composer.Q(isErrorDelegate) or composer.Q(back)
            var onBack = composer.g()
            if (invalid || onBack === h_2.a_2.b) {
                onBack = BackGuard(back, isErrorDelegate)
                composer.I(onBack)
            }
            composer.M()
            @Suppress("UNCHECKED_CAST")
            TopBarBackIcon_sW7UJKQ(null, 0L, onBack as () -> Unit, focusRequester, composer, 0, 3)
        } else {
            composer.C()
        }
    }
}
