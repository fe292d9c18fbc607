package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class WidthDpCollector(private val collector: FlowCollector<Int>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Falls back to 24 dp when no width has been stored
        collector.emit(value[EdgeVolumePreferences.KEY_TRIGGER_WIDTH_DP] ?: EdgeVolumePreferences.DEFAULT_TRIGGER_WIDTH_DP)
    }
}
