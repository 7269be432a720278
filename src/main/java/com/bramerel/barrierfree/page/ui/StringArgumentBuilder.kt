/*
 * Passes e0_2.StringType to the given g_2 through its a method.
 */
package com.bramerel.barrierfree.page.ui

import n4.e0_2
import n4.g_2

object StringArgumentBuilder : Function1<g_2, Unit> {
    override fun invoke(navArgument: g_2) {
        navArgument.a(e0_2.StringType)
    }
}
