/*
 * Exposes stored preferences as a Boolean quick-tap-to-mute stream, converting each value through
 * QuickTapToMuteCollector.
 */
package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class QuickTapToMuteFlow(
    private val source: Flow<Preferences>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Each collect call gets a fresh wrapper.
        source.collect(QuickTapToMuteCollector(collector))
    }
}
