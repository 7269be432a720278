/*
 * Navigation slot content for the bar: wraps back in a BackCallback kept across passes and hands
 * it, with focusRequester, to TopBarBackIcon_sW7UJKQ. When composer.g() returns h_2.a_2.b, a
 * callback is built even if back is unchanged.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.ui.focus.e_2

import com.bramerel.barrierfree.page.ui.common.TopBarBackIcon_sW7UJKQ

import l0.h_2

internal class TopBarBackContent(
    private val back: () -> Unit,
    private val dirty: Int,
    private val focusRequester: e_2,
) : (h_2, Int) -> Unit {
    override fun invoke(composer: h_2, changed: Int) {
        if ((changed and 11) == 2 && composer.u()) {
            composer.C()
        } else {
            val back = back
            // Remembered back callback, recreated only when [back] changes.
            composer.f(1157296644)
            val backChanged = composer.Q(back)
            var onBack = composer.g()
            if (backChanged || onBack == h_2.a_2.b) {
                onBack = BackCallback(back)
                composer.I(onBack)
            }
            composer.M()
            // The slot read by composer.g() is written here with a BackCallback, which this cast
            // relies on.
            val backAction = onBack as () -> Unit
            val focusRequester = focusRequester
            val focusCompanion = e_2.b_3
            TopBarBackIcon_sW7UJKQ(null, 0L, backAction, focusRequester, composer, 0, 3)
        }
    }
}
