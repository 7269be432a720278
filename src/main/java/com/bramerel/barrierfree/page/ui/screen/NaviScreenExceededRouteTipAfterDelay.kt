package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.MutableState
import com.bramerel.barrierfree.page.utils.logE
import kotlinx.coroutines.delay

// After 5 s hides the exceeded route tip, gives the focus back to the current action and resets the re-routing state
internal suspend fun naviScreenExceededRouteTipAfterDelay(
    isShowingExceededRouteTips: MutableState<Boolean>,
    isCurrentActionRequesterFocus: MutableState<Boolean>,
    isReRouting: MutableState<Boolean?>,
) {
    // If the coroutine is cancelled during the wait, nothing below runs.
    delay(5000L)
    isShowingExceededRouteTips.value = false
    isCurrentActionRequesterFocus.value = true
    // Set to null rather than false, so the re-routing state reads as unset.
    isReRouting.value = null
    logE("播报4")
}
