package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

// Semantics block of the current action box: semantics {}
internal object NaviScreenCurrentActionBoxSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    /**
     * Adds no semantics properties of its own to the box.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
    }
}
