/*
 * Lets a composable take over system back presses for as long as it stays in the composition.
 */
package com.bramerel.barrierfree.page.ui.common

import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember

internal class ComposableBackHandler(enabled: Boolean) : OnBackPressedCallback(enabled) {
    lateinit var onBackPressed: () -> Unit
    override fun handleOnBackPressed() {
        onBackPressed()
    }
}

/**
 * System back runs onBack while this is in the composition (the latest onBack passed in).
 */
@Composable
fun BackButtonHandler(onBack: () -> Unit) {
    // With no dispatcher owner, nothing is registered.
    val dispatcher = LocalOnBackPressedDispatcherOwner.current?.onBackPressedDispatcher ?: return
    val handler = remember { ComposableBackHandler(true) }
    // This is set on every recomposition, before the effect adds the callback, so a press never
    // reaches it unset and always calls the newest lambda.
    handler.onBackPressed = onBack
    // Keyed on the dispatcher, so a new dispatcher removes the callback and adds it again.
    DisposableEffect(dispatcher) {
        dispatcher.addCallback(handler)
        onDispose { handler.remove() }
    }
}
