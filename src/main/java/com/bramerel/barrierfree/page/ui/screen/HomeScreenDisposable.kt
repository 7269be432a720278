/*
 * On dispose, hands the same observer to lifecycleOwner.lifecycle.c, pairing with the lifecycle.a
 * registration in HomeScreenLifecycleEffect.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.lifecycle.l_2
import androidx.lifecycle.n_2

import l0.d0_2

class HomeScreenDisposable(
    private val lifecycleOwner: n_2,
    private val observer: l_2
) : d0_2 {
    override fun dispose() {
        lifecycleOwner.lifecycle.c(observer)
    }
}
