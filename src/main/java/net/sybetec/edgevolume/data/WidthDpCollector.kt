package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class WidthDpCollector<T>(private val collector: FlowCollector<Int>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Unchecked cast: any non-Preferences value throws ClassCastException, so only collect
        // Preferences flows.
        val prefs = value as Preferences
        // Falls back to 24 dp when no width has been stored
        collector.emit(prefs[EdgeVolumePreferences.KEY_TRIGGER_WIDTH_DP] ?: EdgeVolumePreferences.DEFAULT_TRIGGER_WIDTH_DP)
    }
}
