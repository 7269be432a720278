package com.bramerel.mtrsample

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.bramerel.mtrsample.ui.NavPage
import com.bramerel.mtrsample.ui.theme.MTRSampleTheme

// Composable content shared by MainActivity.
object ComposableSingletons {
    internal val lambda1: @Composable () -> Unit = {
        val systemUiController = rememberSystemUiController()
        systemUiController.setStatusBarColor(Color.Transparent, darkIcons = true)
        systemUiController.setNavigationBarColor(Color.Transparent, darkIcons = true)
        NavPage()
    }

    /**
     * Wraps lambda1 in the app theme, so the transparent system bars and NavPage get its colours.
     */
    internal val lambda2: @Composable () -> Unit = {
        MTRSampleTheme(content = lambda1)
    }

    /**
     * Shows the same NavPage as lambda1, without the theme or the system bar changes.
     */
    internal val lambda3: @Composable () -> Unit = {
        NavPage()
    }
}
