/*
 * Has the shape of a NavArgumentBuilder block; invoking it sets the argument's type to a new
 * IndoorBuildingInfoParamType instance.
 */
package com.bramerel.barrierfree.page.ui

import androidx.navigation.NavArgumentBuilder
import com.bramerel.barrierfree.page.utils.IndoorBuildingInfoParamType

internal object BrowseBuildingArgument : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(navArgumentBuilder: NavArgumentBuilder) {
        navArgumentBuilder.type = IndoorBuildingInfoParamType()
    }
}
