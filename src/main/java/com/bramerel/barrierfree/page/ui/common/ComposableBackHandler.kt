package com.bramerel.barrierfree.page.ui.common

import androidx.activity.OnBackPressedCallback

internal class ComposableBackHandler(enabled: Boolean) : OnBackPressedCallback(enabled) {
    /**
     * Assign this before the first back press. An unset lateinit throws on access.
     */
    lateinit var onBackPressed: () -> Unit
    override fun handleOnBackPressed() {
        onBackPressed()
    }
}
