/*
 * Configures a navigation argument so that CategoryItemParamType, not a built-in type, handles its
 * value.
 */
package com.bramerel.barrierfree.page.ui

import androidx.navigation.NavArgumentBuilder
import com.bramerel.barrierfree.page.utils.CategoryItemParamType

object CategoryItemArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgumentBuilder: NavArgumentBuilder) {
        navArgumentBuilder.type = CategoryItemParamType()
    }
}
