/*
 * Maps each stored preferences snapshot to the quick-tap-to-mute flag and forwards it, treating a
 * missing key as true.
 */
package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class QuickTapToMuteCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
    /**
     * Forwards the flag on every snapshot, even if unchanged.
     */
    override suspend fun emit(value: Preferences) {
        // Enabled unless explicitly turned off
        downstream.emit(
            value[EdgeVolumePreferences.KEY_QUICK_TAP_TO_MUTE]
                ?: true
        )
    }
}
