package com.bramerel.dropin.core.ui.components

// Default no-op lambda used by CommonItem in Lists.kt
internal object CommonItemEmptyAction : Function0<Unit> {
    /**
     * Does nothing, so CommonItem can be used without a click handler.
     */
    override fun invoke() {}
}
