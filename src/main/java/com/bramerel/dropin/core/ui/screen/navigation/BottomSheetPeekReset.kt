/*
 * When the Compose disposable effect that returned this object is disposed, it passes -1 to DISdk
 * as the bottom sheet peek height.
 */
package com.bramerel.dropin.core.ui.screen.navigation

import com.bramerel.dropin.api.DISdk
import androidx.compose.runtime.DisposableEffectResult

internal class BottomSheetPeekReset : DisposableEffectResult {
    override fun dispose() {
        DISdk.setBottomSheetPeekHeight(-1)
    }
}
