package com.bramerel.mtrsample

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.bramerel.mtrsample.ui.NavPage
import com.bramerel.mtrsample.ui.theme.MTRSampleTheme

// Composable content shared by MainActivity.
object ComposableSingletons {
    internal val navPageWithSystemBars: @Composable () -> Unit = {
        val systemUiController = rememberSystemUiController()
        systemUiController.setStatusBarColor(Color.Transparent, darkIcons = true)
        systemUiController.setNavigationBarColor(Color.Transparent, darkIcons = true)
        NavPage()
    }

    /**
     * Wraps navPageWithSystemBars in the app theme, so the transparent system bars and NavPage get its colours.
     */
    internal val themedNavPage: @Composable () -> Unit = {
        MTRSampleTheme(content = navPageWithSystemBars)
    }

    /**
     * Shows the same NavPage as navPageWithSystemBars, without the theme or the system bar changes.
     */
    internal val plainNavPage: @Composable () -> Unit = {
        NavPage()
    }
}
