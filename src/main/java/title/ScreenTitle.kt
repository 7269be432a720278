package title

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.paneTitle
import androidx.compose.ui.semantics.semantics

/**
 * Names the screen for accessibility services: the title becomes the pane title that a screen
 * reader announces when the screen opens (the top bars hide their title text from it).
 */
@Composable
fun ScreenTitle(@StringRes title: Int) {
    val text = stringResource(title)
    Box(Modifier.semantics { paneTitle = text })
}
