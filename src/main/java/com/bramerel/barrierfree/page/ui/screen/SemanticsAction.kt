/*
 * A singleton function handed to x9.a_2.w by CategoryLabelContent for the label text's modifier.
 * It only forwards the receiver to u_2.c.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import v1.u_2

internal object SemanticsAction : Function1<SemanticsPropertyReceiver, Unit> {
    override fun invoke(it: SemanticsPropertyReceiver) {
        u_2.c(it)
    }
}
