/*
 * Configures a navigation argument so that AssetParamType, not a built-in type, parses and stores
 * its value.
 */
package com.bramerel.barrierfree.page.ui

import androidx.navigation.NavArgumentBuilder
import com.bramerel.barrierfree.page.utils.AssetParamType

object SearchAssetArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(navArgumentBuilder: NavArgumentBuilder) {
        navArgumentBuilder.type = AssetParamType()
    }
}
