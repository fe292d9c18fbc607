/*
 * Exposes the stored trigger height percent as a Float flow, with one value per preference
 * snapshot and the default used when the key is absent.
 */
package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HeightPercentFlow(private val upstream: Flow<Preferences>) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        upstream.collect(HeightPercentCollector(collector))
    }
}
