package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun serviceEnabledFlow(flow: Flow<Preferences>): Flow<Boolean> {
    // A missing key reads as disabled, so the service stays off until the user turns it on.
    return flow.map { it[EdgeVolumePreferences.KEY_SERVICE_ENABLED] ?: false }
}
