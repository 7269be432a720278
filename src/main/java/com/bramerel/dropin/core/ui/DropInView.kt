/*
 * Hosts a Compose UI inside a classic Android view: construction adds one empty ComposeView, and
 * nothing is drawn until start supplies content.
 */
package com.bramerel.dropin.core.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import com.bramerel.dropin.api.DIConfig
import com.bramerel.dropin.api.interfaces.INaviController

class DropInView(
    context: Context,
    set: AttributeSet? = null
) : FrameLayout(context, set) {

    private val map = ComposeView(context)

    init {
        addView(map)
    }

    /**
     * Each call replaces the ComposeView's content with BramerelUIScreen, built from the given
     * config and navigation callback.
     */
    fun start(diConfig: DIConfig = DIConfig(), onNaviControllerReady: (INaviController) -> Unit) {
        map.setContent {
            BramerelUIScreen(diConfig = diConfig, onNaviControllerReady)
        }
    }
}
