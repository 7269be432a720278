package com.bramerel.barrierfree.page.ui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.dp

/**
 * A 100 dp square, rounded 8 dp, with a spinner centred on the theme background.
 */
@Composable
fun LoadingComponent() {
    Box(
        contentAlignment = Alignment.Center,
        modifier = Modifier
            .size(100.dp)
            // Hide the loading box from accessibility services.
            .clearAndSetSemantics { }
            .background(MaterialTheme.colors.background, shape = RoundedCornerShape(8.dp)),
    ) {
        // No progress value is given, so it spins until removed.
        CircularProgressIndicator()
    }
}
