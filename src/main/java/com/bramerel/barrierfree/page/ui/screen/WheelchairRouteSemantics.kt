/*
 * Semantics lambda that sets a button's accessibility content description to one of two string
 * resources, chosen by whether the shared selected index is 1.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import com.bramerel.barrierfree.R

/** Sets accessibility content description for wheelchair route button. */
internal class WheelchairRouteSemantics(
  private val context: Context,
  private val selectedIndex: MutableState<Int>
) : (SemanticsPropertyReceiver) -> Unit {
  override fun invoke(clearAndSetSemantics: SemanticsPropertyReceiver) {
    // Index 1 picks the active string; any other value, including the 0 default, picks the
    // inactive one.
    clearAndSetSemantics.contentDescription = if (selectedIndex.value == 1) {
      context.getString(R.string.wheelchair_route_button_active)
    } else {
      context.getString(R.string.wheelchair_route_button_inactive)
    }
  }
}
