/*
 * Declares a Context extension that lazily provides a preferences DataStore backed by the file
 * named user_preferences.
 */
@file:JvmName("UserPreferencesKt")

package com.elvobex.player.data.local.preferences

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
    name = "user_preferences"
)
