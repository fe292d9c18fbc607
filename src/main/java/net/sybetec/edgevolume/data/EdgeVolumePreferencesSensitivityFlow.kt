/*
 * Turns each Preferences snapshot into a sensitivity Float, one value per snapshot.
 */
package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EdgeVolumePreferencesSensitivityFlow(
    private val source: Flow<Preferences>,
) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        // Every collect call subscribes to source anew rather than sharing one upstream
        // subscription.
        source.collect(EdgeVolumePreferencesSensitivityCollector(collector))
    }
}
