/*
 * Singleton semantics block that hides whatever node it is applied to from accessibility services,
 * passed as a semantics modifier's properties.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.hideFromAccessibility

internal object PageTitleSemantics : (SemanticsPropertyReceiver) -> Unit {
  override fun invoke(semantics: SemanticsPropertyReceiver) {
    semantics.hideFromAccessibility()
  }
}
