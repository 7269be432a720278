/*
 * Returned from a DisposableEffect, so that when the effect is disposed the observer is removed
 * from the owner's lifecycle.
 */
package com.bramerel.barrierfree.page.ui

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class HomeNavOnDispose(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
