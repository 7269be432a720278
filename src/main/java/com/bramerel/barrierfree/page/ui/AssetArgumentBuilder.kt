/*
 * Passes a new AssetParamType to the given g_2 through its a method.
 */
package com.bramerel.barrierfree.page.ui

import com.bramerel.barrierfree.page.utils.AssetParamType

import n4.g_2

object AssetArgumentBuilder : Function1<g_2, Unit> {
    override fun invoke(navArgument: g_2) {
        navArgument.a(AssetParamType())
    }
}
