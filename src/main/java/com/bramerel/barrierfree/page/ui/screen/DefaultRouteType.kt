package com.bramerel.barrierfree.page.ui.screen

import android.content.Context
import androidx.datastore.preferences.core.edit
import com.bramerel.barrierfree.page.constant.DataStoreKeys
import com.bramerel.barrierfree.page.constant.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map


/**
 * The route type the user chose last, kept in DataStore: 0 for escalator routes, 1 for wheelchair
 * routes. Until one is stored it is 0.
 */
suspend fun getDefaultRouteType(context: Context): Int {
    return context.dataStore.data.map { preferences ->
        preferences[DataStoreKeys.DEFAULT_ROUTE_TYPE] ?: 0
    }.first()
}

suspend fun setDefaultRouteType(context: Context, routeType: Int) {
    context.dataStore.edit { preferences ->
        preferences[DataStoreKeys.DEFAULT_ROUTE_TYPE] = routeType
    }
}
