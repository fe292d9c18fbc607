/*
 * Maps each preferences snapshot to whether the indicator should be shown.
 */
package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun showIndicatorFlow(flow: Flow<Preferences>): Flow<Boolean> {
    // Unlike the service-enabled flag, a missing key reads as true, so the indicator shows by
    // default.
    return flow.map { it[EdgeVolumePreferences.KEY_SHOW_INDICATOR] ?: true }
}
