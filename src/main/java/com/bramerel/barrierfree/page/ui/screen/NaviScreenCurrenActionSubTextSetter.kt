package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.runtime.MutableState

// Stores the sub text of the current action
internal class NaviScreenCurrenActionSubTextSetter(
    private val currenActionSubText: MutableState<String>,
) : ((String) -> Unit) {
    /**
     * Writing the state recomposes everything that reads currenActionSubText.
     */
    override fun invoke(it: String) {
        currenActionSubText.value = it
    }
}
