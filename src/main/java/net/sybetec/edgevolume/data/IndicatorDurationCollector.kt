package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class IndicatorDurationCollector(
    private val downstream: FlowCollector<Long>
) : FlowCollector<Preferences> {
    /**
     * Stored durations pass through unchecked, so zero or negative values reach downstream
     * unchanged.
     */
    override suspend fun emit(value: Preferences) {
        // Falls back to 1200 ms when no duration has been stored
        downstream.emit(
            value[EdgeVolumePreferences.KEY_INDICATOR_DURATION_MS]
                ?: 1200L
        )
    }
}
