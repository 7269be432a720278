/*
 * Adds the share_location destination, which shows ShareLocationScreen with the view model from
 * the composition-local DropIn context.
 */
package com.bramerel.dropin.core.ui.screen.share

import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.bramerel.dropin.core.event.EventDispatcher
import com.bramerel.dropin.core.ui.route.LocalDropInContext

fun NavGraphBuilder.shareLocationNavi() {
    composable("share_location") {
        // The direction and close actions are passed as EventDispatcher function references, so
        // the screen calls the dispatcher directly.
        ShareLocationScreen(
            LocalDropInContext.current.bramerelDropInViewModel,
            EventDispatcher::dispatchShareLocationOnDirection,
            EventDispatcher::dispatchShareLocationOnClose
        )
    }
}
