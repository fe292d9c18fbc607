/*
 * Turns preference snapshots into edge side values by handing each snapshot to an
 * EdgeSideCollector.
 */
package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import net.sybetec.edgevolume.model.EdgeSide

class EdgeSideFlow(private val upstream: Flow<Preferences>) : Flow<EdgeSide> {
    override suspend fun collect(collector: FlowCollector<EdgeSide>) {
        // Each collect starts its own upstream collection, so nothing is shared between
        // collectors.
        upstream.collect(EdgeSideCollector(collector))
    }
}
