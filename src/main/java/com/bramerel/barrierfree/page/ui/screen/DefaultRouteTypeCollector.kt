/*
 * Adapts a flow of Preferences into a flow of Int by forwarding each snapshot's stored default
 * route type downstream.
 */
package com.bramerel.barrierfree.page.ui.screen

import androidx.datastore.preferences.core.Preferences
import com.bramerel.barrierfree.page.constant.DataStoreKeys
import kotlinx.coroutines.flow.FlowCollector

/** Maps DataStore preferences to default route type int. */
class DefaultRouteTypeCollector(
  private val downstream: FlowCollector<Int>
) : FlowCollector<Preferences> {
  override suspend fun emit(value: Preferences) {
    // An unset key falls back to 0, so downstream receives a value for every snapshot.
    downstream.emit(value[DataStoreKeys.DEFAULT_ROUTE_TYPE] ?: 0)
  }
}
