/*
 * Click handler that switches the shared selected index to 1 and launches
 * setDefaultRouteType(context, 1) in the given scope.
 */
package com.bramerel.barrierfree.page.ui.screen

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Sets route type to wheelchair mode and persists default. */
internal class WheelchairRouteClick(
  private val scope: CoroutineScope,
  private val selectedIndex: MutableState<Int>,
  private val context: Context
) : () -> Unit {
  override fun invoke() {
    // Clicks made while the index is already 1 skip both the state write and the persist call.
    if (selectedIndex.value != 1) {
      selectedIndex.value = 1
      scope.launch { setDefaultRouteType(context, 1) }
    }
  }
}
