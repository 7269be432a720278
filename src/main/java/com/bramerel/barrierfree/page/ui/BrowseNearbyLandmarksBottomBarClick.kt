/*
 * Adapts a bottom bar tap to clickBottomBar, holding the context, view model and coroutine scope
 * so the caller supplies only the tapped index.
 */
package com.bramerel.barrierfree.page.ui

import android.content.Context
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import kotlinx.coroutines.CoroutineScope

internal class BrowseNearbyLandmarksBottomBarClick(
    private val context: Context,
    private val mainActivityViewModel: MainActivityViewModel,
    private val scope: CoroutineScope,
) : Function1<Int, Unit> {
    override fun invoke(index: Int) {
        clickBottomBar(index, context, mainActivityViewModel, scope)
    }
}
