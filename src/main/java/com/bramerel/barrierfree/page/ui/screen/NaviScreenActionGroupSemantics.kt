package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

// Semantics block of the action group: clearAndSetSemantics {}
internal object NaviScreenActionGroupSemantics : Function1<SemanticsPropertyReceiver, Unit> {
    /**
     * Empty block: clearAndSetSemantics drops all child semantics of the group.
     */
    override fun invoke(receiver: SemanticsPropertyReceiver) {
    }
}
