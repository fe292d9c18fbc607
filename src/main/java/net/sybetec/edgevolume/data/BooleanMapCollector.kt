/*
 * Adapts a collector of Booleans so it accepts whole Preferences snapshots, passing on only the
 * service switch from each one.
 */
package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class BooleanMapCollector(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<Preferences> {
    // Emits the stored service switch, or off when none is stored.
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[EdgeVolumePreferences.KEY_SERVICE_ENABLED] ?: false)
    }
}
