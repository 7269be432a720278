/*
 * A no-op (x_2) -> Unit whose shared INSTANCE the content screen passes when it builds its column
 * modifier.
 */
package com.bramerel.barrierfree.page.ui.screen

import v1.x_2

internal class ShuttleBusNotArrivedEmptySemantics : (x_2) -> Unit {
    override fun invoke(semantics: x_2) {
        // Adds no semantics properties.
    }

    companion object {
        @JvmField
        val INSTANCE = ShuttleBusNotArrivedEmptySemantics()
    }
}
