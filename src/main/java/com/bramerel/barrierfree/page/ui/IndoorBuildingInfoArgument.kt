/*
 * Configures a navigation argument so that IndoorBuildingInfoParamType, not a built-in type,
 * handles its value.
 */
package com.bramerel.barrierfree.page.ui

import androidx.navigation.NavArgumentBuilder
import com.bramerel.barrierfree.page.utils.IndoorBuildingInfoParamType

object IndoorBuildingInfoArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgumentBuilder: NavArgumentBuilder) {
        navArgumentBuilder.type = IndoorBuildingInfoParamType()
    }
}
