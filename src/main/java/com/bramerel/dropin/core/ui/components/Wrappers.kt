/*
 * Wraps bottom sheet content in a themed, full-size surface and column, enabling back interception
 * only when an interceptor is given and showing a centered spinner instead of the caller's content
 * while loading.
 */
package com.bramerel.dropin.core.ui.components

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.bramerel.dropin.core.ui.theme.DropInTheme

/**
 * Common wrapper for a bottom sheet: drag handle, optional back interception
 * and a loading indicator in place of the content.
 */
@Composable
internal fun BottomSheetWrapper(
    modifier: Modifier = Modifier,
    backInterceptor: (() -> Unit)? = null,
    isLoading: Boolean = false,
    content: @Composable ColumnScope.() -> Unit
) {
    // The handler is enabled only when an interceptor exists; with null, back presses go to other
    // handlers as usual.
    BackHandler(backInterceptor != null) {
        backInterceptor?.invoke()
    }
    Surface(
        modifier.fillMaxSize(),
        shape = DropInTheme.shapes.bottomSheetShape,
        color = DropInTheme.colors.backgroundColor,
    ) {
        // Navigation bar padding keeps the handle and content clear of the system navigation bar.
        Column(Modifier.fillMaxSize().navigationBarsPadding()) {
            DragHandle()
            if (isLoading) {
                // This align comes from the column's scope, so only the spinner is centered and
                // the drag handle stays above it.
                LoadingCircle(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                )
            } else {
                content()
            }
        }
    }
}
