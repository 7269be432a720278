package com.bramerel.barrierfree.page.ui.screen

import l0.w0_2

/**
 * Each call does exactly one thing: it either clears the error flag or calls back, never both.
 */
internal class BackGuard(
    private val back: () -> Unit,
    private val isErrorDelegate: w0_2<Boolean>
) : () -> Unit {
    override fun invoke() {
        // An error view is dismissed first; only then does back leave the screen
        if (isErrorDelegate.value) {
            isErrorDelegate.value = false
        } else {
            back()
        }
    }
}
