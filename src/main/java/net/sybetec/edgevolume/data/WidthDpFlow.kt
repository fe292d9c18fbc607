/*
 * Maps preference snapshots to the trigger width in dp through WidthDpCollector, which substitutes
 * the default when no width is stored.
 */
package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class WidthDpFlow(private val upstream: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(WidthDpCollector(collector))
    }
}
