/*
 * Passes each x_2 it receives to u_2.c and does nothing else.
 */
package com.bramerel.barrierfree.page.ui.screen

import v1.u_2
import v1.x_2

internal object SemanticsClearAction : (x_2) -> Unit {
    override fun invoke(semantics: x_2) {
        u_2.c(semantics)
    }
}
