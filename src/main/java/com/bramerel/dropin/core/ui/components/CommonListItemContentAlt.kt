package com.bramerel.dropin.core.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

// Composable lambda for the second item { } of CommonList, renders the given content
private class CommonListItemContentAlt(private val content: (Composer, Int) -> Unit) :
    Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(
        `$this$item`: LazyItemScope,
        `$composer`: Composer,
        `$changed`: Int,
    ) {
        // As in the first item, skips only for an unchanged mask while the composer is skipping.
        if ((`$changed` and 0x51) == 16 && `$composer`.skipping) {
            `$composer`.skipToGroupEnd()
            return
        }
        // A zero mask leaves change detection to content itself.
        content(`$composer`, 0)
    }
}
