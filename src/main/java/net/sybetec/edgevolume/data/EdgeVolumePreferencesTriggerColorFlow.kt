/*
 * Turns each Preferences snapshot into a trigger colour Long, using the default colour when the
 * key is absent.
 */
package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EdgeVolumePreferencesTriggerColorFlow(
    private val source: Flow<Preferences>,
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        source.collect(EdgeVolumePreferencesTriggerColorCollector(collector))
    }
}
