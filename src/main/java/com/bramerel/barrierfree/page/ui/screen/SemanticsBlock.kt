/*
 * Passes each SemanticsPropertyReceiver to v1.u_2.c; BuildingNameContent applies it to its name
 * text.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

internal val SemanticsBlock: (SemanticsPropertyReceiver) -> Unit = { semantics ->
    v1.u_2.c(semantics)
}
