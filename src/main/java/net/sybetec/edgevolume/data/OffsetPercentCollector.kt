/*
 * Reads the trigger offset percent from each preference snapshot and forwards it downstream, one
 * Float per snapshot.
 */
package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class OffsetPercentCollector(private val collector: FlowCollector<Float>) : FlowCollector<Preferences> {
    /**
     * Equal consecutive values are still emitted, because nothing here filters duplicates.
     */
    override suspend fun emit(value: Preferences) {
        // Falls back to a centered offset when unset
        collector.emit(value[EdgeVolumePreferences.KEY_TRIGGER_OFFSET_PERCENT] ?: EdgeVolumePreferences.DEFAULT_TRIGGER_OFFSET_PERCENT)
    }
}
