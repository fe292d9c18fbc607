package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class HeightPercentCollector<T>(private val collector: FlowCollector<Float>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Cast fails with ClassCastException unless T is Preferences; the generic parameter is
        // never checked.
        val prefs = value as Preferences
        // Falls back to 45% of the screen height when unset
        collector.emit(prefs[EdgeVolumePreferences.KEY_TRIGGER_HEIGHT_PERCENT] ?: EdgeVolumePreferences.DEFAULT_TRIGGER_HEIGHT_PERCENT)
    }
}
