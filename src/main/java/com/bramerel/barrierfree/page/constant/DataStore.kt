/*
 * Declares one Preferences DataStore per Context, stored under the "settings" name from
 * DataStoreKeys, with no migrations.
 */
@file:JvmName("DataStoreKeysKt")

package com.bramerel.barrierfree.page.constant

import android.content.Context

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * SupervisorJob keeps a failed child from cancelling this IO scope.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
    name = DataStoreKeys.DATA_STORE_NAME,
    produceMigrations =  {
        listOf()
    },
    scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
)
