package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class EdgeVolumePreferencesTriggerColorCollector(
    private val downstream: FlowCollector<Long>,
) : FlowCollector<Preferences> {
    // Emits the stored trigger colour (ARGB), or the default colour when none is stored.
    override suspend fun emit(value: Preferences) {
        // The fallback applies only while the key is absent; a stored colour is passed on
        // unchanged, whatever its value.
        downstream.emit(value[EdgeVolumePreferences.KEY_TRIGGER_COLOR] ?: EdgeVolumePreferences.DEFAULT_TRIGGER_COLOR)
    }
}
