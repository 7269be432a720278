/*
 * Sets the navigation argument's type to AssetParamType, so this argument is parsed through that
 * type.
 */
package com.bramerel.barrierfree.page.ui

import androidx.navigation.NavArgumentBuilder
import com.bramerel.barrierfree.page.utils.AssetParamType

/**
 * NavController 解析arg回调包装类
 */
internal object AssetNavArgument :
    (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = AssetParamType()
    }
}
