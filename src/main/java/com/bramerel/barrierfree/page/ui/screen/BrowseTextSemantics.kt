/*
 * A single shared instance passes each x_2 receiver straight to u_2.c.
 */
package com.bramerel.barrierfree.page.ui.screen

import v1.u_2
import v1.x_2

internal object BrowseTextSemantics : (x_2) -> Unit {
    override fun invoke(receiver: x_2) {
        u_2.c(receiver)
    }
}
