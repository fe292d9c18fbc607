/*
 * Adapts a stream of stored preferences into indicator durations in milliseconds, with missing
 * values becoming 1200.
 */
package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IndicatorDurationFlow(
    private val source: Flow<Preferences>
) : Flow<Long> {
    override suspend fun collect(collector: FlowCollector<Long>) {
        // Each call collects the source again.
        source.collect(IndicatorDurationCollector(collector))
    }
}
