/*
 * Defines the DataStore file name and typed preference keys for onboarding status and default
 * route type.
 */
package com.bramerel.barrierfree.page.constant

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey

object DataStoreKeys {

  const val DATA_STORE_NAME: String = "settings"

  val IS_ON_BOARDING = booleanPreferencesKey("is_on_boarding")

  /**
   * Stored as an Int.
   */
  val DEFAULT_ROUTE_TYPE = intPreferencesKey("default_route_type")

}
