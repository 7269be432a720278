/*
 * A no-argument callback that launches a coroutine in the given scope to refresh the CCTV state
 * through the view model and then speak it, using the current obstacle and people values.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.bramerel.barrierfree.page.utils.logD
import com.bramerel.barrierfree.page.viewmodel.CCTVViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class RefreshCctvAction(
    private val scope: CoroutineScope,
    private val cctvViewModel: CCTVViewModel,
    private val context: Context,
    private val isShowInfoDelegate: MutableState<Boolean>,
    private val isObstaclesDelegate: State<Boolean>,
    private val peopleDelegate: State<Int>
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            logD("cctv:刷新 CCTV 状态")
            cctvViewModel.cctvState()
            // Setting the flag before the speak call means speakCCTVState always receives true for
            // it; the obstacle and people values are read only after cctvState() has returned.
            isShowInfoDelegate.value = true
            speakCCTVState(
                context,
                isShowInfoDelegate.value,
                isObstaclesDelegate.value,
                peopleDelegate.value
            )
        }
    }
}
