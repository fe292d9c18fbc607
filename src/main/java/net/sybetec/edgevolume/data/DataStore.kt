package net.sybetec.edgevolume.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/** The app's one settings store, which every flow and setter in this package reads and writes. */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "edgevolume_settings")
