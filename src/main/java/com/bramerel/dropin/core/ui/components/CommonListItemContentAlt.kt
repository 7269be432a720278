package com.bramerel.dropin.core.ui.components

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// Composable lambda for the second item { } of CommonList, renders the given content
internal class CommonListItemContentAlt(private val content: @Composable () -> Unit) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
    ) {
        content()
    }
}
