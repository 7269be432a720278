package com.bramerel.barrierfree.page.ui.screen

import ic.a0_2
import v1.u_2
import v1.x_2

// Applies the secondary text to the cleared semantics of the row
internal class NameAndFloorSemantics(
    private val secondaryText: a0_2<String>
) : Function1<x_2, Unit> {
    override fun invoke(clearAndSetSemantics: x_2) {
        // secondaryText.a is read each time invoke runs, not when this object is built.
        u_2.f(clearAndSetSemantics, secondaryText.a)
    }
}
