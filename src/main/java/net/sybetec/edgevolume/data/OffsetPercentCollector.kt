package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class OffsetPercentCollector<T>(private val collector: FlowCollector<Float>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Unchecked cast: emitting anything but Preferences throws ClassCastException before any
        // value reaches collector.
        val prefs = value as Preferences
        // Falls back to a centered offset when unset
        collector.emit(prefs[EdgeVolumePreferences.KEY_TRIGGER_OFFSET_PERCENT] ?: EdgeVolumePreferences.DEFAULT_TRIGGER_OFFSET_PERCENT)
    }
}
