/*
 * Singleton one-argument function that hands its x_2 argument straight to u_2.c.
 */
package com.bramerel.barrierfree.page.ui.screen

import kotlin.jvm.internal.Lambda
import v1.u_2
import v1.x_2

internal object ShuttleBusPageSemantics : Lambda<Unit>(1),
    Function1<x_2, Unit> {
    override operator fun invoke(p: x_2) {
        u_2.c(p)
    }
}
