/*
 * A reusable semantics block that passes each receiver it is given on to u_2.c.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

import v1.u_2

internal object HideFromAccessibilityBlock : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        u_2.c(receiver)
    }
}
