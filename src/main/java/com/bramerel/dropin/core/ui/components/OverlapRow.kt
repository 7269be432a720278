package com.bramerel.dropin.core.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout

/**
 * Lays out one or two children, with the second child drawn over the right half of the first.
 * @param content Composable
 */
@Composable
fun OverlapRow(
    content: @Composable () -> Unit
) {
    // Size comes only from the measure policy, since no caller modifier can be passed in.
    Layout(
        modifier = Modifier,
        content = content,
        measurePolicy = OverlapRowMeasurePolicy,
    )
}
