package com.bramerel.dropin.core.ui.screen.navigation

import com.bramerel.dropin.api.DISdk
import l0.d0_2

private class BottomSheetPeekReset : d0_2 {
    override fun dispose() {
        // On dispose, -1 replaces whatever peek height was set earlier through DISdk.
        DISdk.setBottomSheetPeekHeight(-1)
    }
}
