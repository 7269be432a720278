/*
 * Singleton semantics block that hides its node from accessibility services; soundCorrectPage
 * passes it to its title Text.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.hideFromAccessibility

internal object SoundCorrectTitleSemantics : (SemanticsPropertyReceiver) -> Unit {
  override fun invoke(semantics: SemanticsPropertyReceiver) {
    semantics.hideFromAccessibility()
  }
}
