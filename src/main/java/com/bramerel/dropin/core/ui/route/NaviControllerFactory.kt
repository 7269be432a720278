/*
 * Builds a new INaviControllerImp around the given NavController and view model and returns it as
 * INaviController, with nothing cached between calls.
 */
@file:JvmName("INaviControllerImpKt")

package com.bramerel.dropin.core.ui.route

import androidx.navigation.NavController
import com.bramerel.dropin.api.interfaces.INaviController
import com.bramerel.dropin.core.viewmodel.core.BramerelDropInViewModel

fun getNaviController(
    naviController: NavController,
    bramerelDropInViewModel: BramerelDropInViewModel
): INaviController {
    return INaviControllerImp(naviController, bramerelDropInViewModel)
}
