package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

// Semantics block of the check point box: semantics {}
internal object NaviScreenCheckPointBoxSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    /**
     * Adds no semantics properties of its own to the box.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
    }
}
