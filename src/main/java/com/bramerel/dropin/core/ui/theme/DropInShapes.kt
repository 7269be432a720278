package com.bramerel.dropin.core.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/**
 * The shapes of the drop-in UI: buttons, search bars, the bottom sheet (rounded at the top only)
 * and images.
 */
class DropInShapes(
    val buttonShape: Shape = RoundedCornerShape(8.dp),
    val searchBarShape: Shape = RoundedCornerShape(8.dp),
    val bottomSheetShape: Shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
    val imageShape: Shape = RoundedCornerShape(4.dp),
)
