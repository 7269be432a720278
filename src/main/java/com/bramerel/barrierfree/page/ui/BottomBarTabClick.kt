/*
 * Wraps a bottom-bar tab click as a function object that forwards the clicked index to
 * clickBottomBar, together with the stored context, view model and scope.
 */
package com.bramerel.barrierfree.page.ui

import android.content.Context
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * [BottomNavigation]的NavItem的click回调包装类
 */
internal class BottomBarTabClick(
    private val context: Context,
    private val mainActivityViewModel: MainActivityViewModel,
    private val scope: CoroutineScope
) : ((Int) -> Unit) {
    override fun invoke(it: Int) {
        clickBottomBar(it, context, mainActivityViewModel, scope)
    }
}
