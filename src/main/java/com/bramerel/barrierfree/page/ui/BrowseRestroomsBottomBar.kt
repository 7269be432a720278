/*
 * Bottom bar click handler that keeps a context, view model and coroutine scope, and forwards them
 * with the clicked index to the shared clickBottomBar function.
 */
package com.bramerel.barrierfree.page.ui

import android.content.Context
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import kotlinx.coroutines.CoroutineScope

class BrowseRestroomsBottomBar(
    private val context: Context,
    private val mainActivityViewModel: MainActivityViewModel,
    private val scope: CoroutineScope,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        clickBottomBar(
            index = index,
            context = context,
            model = mainActivityViewModel,
            scope = scope,
        )
    }
}
