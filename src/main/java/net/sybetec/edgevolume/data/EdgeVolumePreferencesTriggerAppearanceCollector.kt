package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Every snapshot yields one emission, so downstream also hears repeats when only unrelated keys
 * change.
 */
class EdgeVolumePreferencesTriggerAppearanceCollector(
    private val downstream: FlowCollector<Int>,
) : FlowCollector<Preferences> {
    // Emits the stored trigger appearance, or 1 when none is stored.
    override suspend fun emit(value: Preferences) {
        downstream.emit(value[EdgeVolumePreferences.KEY_TRIGGER_APPEARANCE] ?: 1)
    }
}
