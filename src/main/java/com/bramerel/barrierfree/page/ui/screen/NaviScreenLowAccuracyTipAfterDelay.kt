package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.MutableState
import com.bramerel.barrierfree.page.utils.logE
import kotlinx.coroutines.delay

// After 5 s hides the low accuracy tip and gives the focus back to the current action
internal suspend fun naviScreenLowAccuracyTipAfterDelay(
    isShowingLowAccuracyTips: MutableState<Boolean>,
    isCurrentActionRequesterFocus: MutableState<Boolean>,
) {
    // If the coroutine is cancelled during the wait, the tip stays and focus is not requested.
    delay(5000L)
    isShowingLowAccuracyTips.value = false
    isCurrentActionRequesterFocus.value = true
    logE("播报5")
}
