package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class HeightPercentCollector(private val collector: FlowCollector<Float>) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // Falls back to 45% of the screen height when unset
        collector.emit(value[EdgeVolumePreferences.KEY_TRIGGER_HEIGHT_PERCENT] ?: EdgeVolumePreferences.DEFAULT_TRIGGER_HEIGHT_PERCENT)
    }
}
