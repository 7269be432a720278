/*
 * Forwards a semantics receiver to u_2.c; TitleTextContent passes it to x9.a_2.w.
 */
package com.bramerel.barrierfree.page.ui.screen

import v1.u_2
import v1.x_2

internal object SemanticsInitializer : (x_2) -> Unit {
    override fun invoke(semantics: x_2) {
        u_2.c(semantics)
    }
}
