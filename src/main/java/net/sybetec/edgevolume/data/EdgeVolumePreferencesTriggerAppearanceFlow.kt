/*
 * Turns each Preferences snapshot into a trigger appearance Int, emitting 1 when the key is
 * absent; each collect subscribes to source again.
 */
package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EdgeVolumePreferencesTriggerAppearanceFlow(
    private val source: Flow<Preferences>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(EdgeVolumePreferencesTriggerAppearanceCollector(collector))
    }
}
