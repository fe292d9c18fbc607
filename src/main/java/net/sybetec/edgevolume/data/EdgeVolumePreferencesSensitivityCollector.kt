package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Equal consecutive values are not filtered here; every snapshot reaches downstream as one
 * emission.
 */
class EdgeVolumePreferencesSensitivityCollector(
    private val downstream: FlowCollector<Float>,
) : FlowCollector<Preferences> {
    // Emits the stored sensitivity, or the default when none is stored.
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[EdgeVolumePreferences.KEY_SENSITIVITY] ?: EdgeVolumePreferences.DEFAULT_SENSITIVITY)
    }
}
