/*
 * Builder block that makes a navigation argument a plain string, setting its type to
 * NavType.StringType.
 */
package com.bramerel.barrierfree.page.ui

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

internal object BrowseStringArgument8 : Function1<NavArgumentBuilder, Unit> {
    override fun invoke(navArgumentBuilder: NavArgumentBuilder) {
        navArgumentBuilder.type = NavType.StringType
    }
}
