/*
 * Wraps a single call to u_2.c as a reusable semantics block for any SemanticsPropertyReceiver.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import v1.u_2

internal object HideFromAccessibilityOne : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(receiver: SemanticsPropertyReceiver) {
        u_2.c(receiver)
    }
}
