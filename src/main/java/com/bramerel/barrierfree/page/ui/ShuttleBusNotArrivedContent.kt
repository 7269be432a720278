/*
 * Renders ShuttleBusNotArrivedScreen with both view models and three callbacks built by the
 * shuttleBusNotArrived helper functions. The retry callback gets the scope, navigation controller
 * and cctvViewModel, and the home callback gets only the controller. The bottom-bar callback gets
 * the context, main view model and scope. Neither the h_2 entry nor the Int argument is read.
 */
package com.bramerel.barrierfree.page.ui

import android.content.Context
import androidx.compose.runtime.Composer

import com.bramerel.barrierfree.page.ui.screen.ShuttleBusNotArrivedScreen
import com.bramerel.barrierfree.page.viewmodel.CCTVViewModel
import com.bramerel.barrierfree.page.viewmodel.MainActivityViewModel

import kotlinx.coroutines.CoroutineScope

import n4.h_2
import n4.z_2

class ShuttleBusNotArrivedContent(
    private val mainActivityViewModel: MainActivityViewModel,
    private val cctvViewModel: CCTVViewModel,
    private val scope: CoroutineScope,
    private val navControllers: z_2,
    private val context: Context
) :
    Function3<h_2, Composer, Int, Unit> {
    override fun invoke(it: h_2, componentActivity: Composer, p2: Int) {

        ShuttleBusNotArrivedScreen(
            mainActivityViewModel,
            cctvViewModel,
            shuttleBusNotArrivedOnRetry(scope, navControllers, cctvViewModel),
            shuttleBusNotArrivedOnHome(navControllers),
            shuttleBusNotArrivedOnBottomBar(context, mainActivityViewModel, scope),
        )
    }
}
