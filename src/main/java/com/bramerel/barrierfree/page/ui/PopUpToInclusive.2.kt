package com.bramerel.barrierfree.page.ui

import androidx.navigation.PopUpToBuilder

/**
 * popUpTo 配置：连同目标页面一起弹出
 */
internal object PopUpToInclusive : (PopUpToBuilder) -> Unit {
    override fun invoke(popUpTo: PopUpToBuilder) {
        // With inclusive set, the popUpTo target is removed as well as every entry above it.
        popUpTo.inclusive = true
    }
}
