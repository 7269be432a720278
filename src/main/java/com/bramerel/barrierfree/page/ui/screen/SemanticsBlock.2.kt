/*
 * Semantics block that hands its receiver to u_2.c, used by PoiNameHeader.
 */
package com.bramerel.barrierfree.page.ui.screen

import v1.u_2
import v1.x_2

internal object SemanticsBlock : (x_2) -> Unit {
    override fun invoke(semantics: x_2) {
        u_2.c(semantics)
    }
}
