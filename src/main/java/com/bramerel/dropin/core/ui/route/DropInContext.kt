package com.bramerel.dropin.core.ui.route

import androidx.navigation.NavController
import com.bramerel.dropin.api.interfaces.IMapController
import com.bramerel.dropin.api.interfaces.INaviController
import com.bramerel.dropin.core.ui.components.MyBottomSheetState
import com.bramerel.dropin.core.viewmodel.core.BramerelDropInViewModel

// Define data class to hold the components
data class DropInContext(
    val bramerelDropInViewModel: BramerelDropInViewModel,
    val mapController: IMapController,
    val bottomSheetState: MyBottomSheetState,
    val navController: NavController,
    val iNavController: INaviController
)
