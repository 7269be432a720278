package com.bramerel.dropin.core.ui.components

// Default no-op lambda of PoiList
internal object PoiListEmptyAction : () -> Unit {
    /**
     * Shared default, so PoiList callbacks can be omitted without null checks.
     */
    override fun invoke() {
        // No-op
    }
}
