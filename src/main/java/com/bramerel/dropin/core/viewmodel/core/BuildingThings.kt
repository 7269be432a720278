/*
 * Contract the building detail screen uses to read and replace its target route, with config
 * inherited from ConfigThings.
 */
package com.bramerel.dropin.core.viewmodel.core

import com.bramerel.dropin.core.ui.screen.building.BuildingDetailRoute

interface BuildingThings : ConfigThings {
    val buildingDetailTarget: BuildingDetailRoute

    fun changeTarget(newTarget: BuildingDetailRoute)
}
