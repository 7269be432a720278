package com.bramerel.dropin.core.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

// Composable lambda for the first item { } of CommonList, renders the given content
private class CommonListItemContent(private val content: (Composer, Int) -> Unit) :
    Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        `$this$item`: LazyItemScope,
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        // Skips only when the changed bits match the unchanged pattern and the composer permits
        // skipping.
        if ((`$changed` and 0x51) == 16 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
            return
        }
        // Passes 0 as the changed mask, so content checks its own inputs.
        content(`$composer`, 0)
    }
}
