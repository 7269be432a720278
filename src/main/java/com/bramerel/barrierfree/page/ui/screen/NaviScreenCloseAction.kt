package com.bramerel.barrierfree.page.ui.screen

import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel

// Closes navigation: setClose(!isShowWholeList), leaves navigation mode and hides the map view with top bar
internal class NaviScreenCloseAction(
    private val setClose: (Boolean) -> Unit,
    private val isShowWholeList: Boolean,
    private val mainActivityViewModel: MainActivityViewModel,
) : (() -> Unit) {
    override fun invoke() {
        // Passes the inverse of isShowWholeList, so the value sent depends on whether the whole
        // list is shown.
        setClose(isShowWholeList.not())
        mainActivityViewModel.isNavModelGod = false
        mainActivityViewModel.mainActivityState.showMapviewWithTopbar.value = false
    }
}
