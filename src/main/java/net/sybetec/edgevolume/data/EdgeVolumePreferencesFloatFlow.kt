package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collect subscribes to source again and passes every Preferences snapshot through
 * EdgeVolumePreferencesSensitivityCollector.
 */
class EdgeVolumePreferencesFloatFlow(
    private val source: Flow<Preferences>,
) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        source.collect(EdgeVolumePreferencesSensitivityCollector(collector))
    }
}
