/*
 * Renders ShuttleBusHasArrivedScreen with both view models and three callbacks. The home and back
 * callbacks are identical. Each one launches cctvViewModel.cctvStop() in scope, then calls
 * navControllers.m("home"), whose block calls q() and a("home") with a set to true. The bottom-bar
 * callback passes the tapped index to clickBottomBar.
 */
package com.bramerel.barrierfree.page.ui

import android.content.Context
import androidx.compose.runtime.Composer

import com.bramerel.barrierfree.page.ui.screen.ShuttleBusHasArrivedScreen
import com.bramerel.barrierfree.page.viewmodel.CCTVViewModel
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import n4.h_2
import n4.z_2

class ShuttleBusHasArrivedContent(
    private val mainActivityViewModel: MainActivityViewModel,
    private val cctvViewModel: CCTVViewModel,
    private val scope: CoroutineScope,
    private val navControllers: z_2,
    private val context: Context
) : Function3<h_2, Composer, Int, Unit> {
    override fun invoke(it: h_2, componentActivity: Composer, p2: Int) {

        ShuttleBusHasArrivedScreen(
            mainActivityViewModel,
            cctvViewModel,
            onHomePress = {
                scope.launch {
                    cctvViewModel.cctvStop()
                }
                // navigate to "home", popping up to "home" inclusively
                navControllers.m("home") {
                    navControllers.q()
                    a("home") {
                        a = true
                    }
                }
            },
            onBack = {
                scope.launch {
                    cctvViewModel.cctvStop()
                }
                // navigate to "home", popping up to "home" inclusively
                navControllers.m("home") {
                    navControllers.q()
                    a("home") {
                        a = true
                    }
                }
            },
            {
                clickBottomBar(it, context, mainActivityViewModel, scope)
            },
        )
    }

}
