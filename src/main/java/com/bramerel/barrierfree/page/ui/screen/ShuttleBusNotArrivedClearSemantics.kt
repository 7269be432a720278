/*
 * Forwards the received x_2 to u_2.c, and the content screen passes the shared INSTANCE alongside
 * its title text.
 */
package com.bramerel.barrierfree.page.ui.screen

import v1.u_2
import v1.x_2

internal class ShuttleBusNotArrivedClearSemantics : (x_2) -> Unit {
    override fun invoke(semantics: x_2) {
        u_2.c(semantics)
    }

    companion object {
        @JvmField
        val INSTANCE = ShuttleBusNotArrivedClearSemantics()
    }
}
