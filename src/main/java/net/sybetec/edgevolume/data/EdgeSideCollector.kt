package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector
import net.sybetec.edgevolume.model.EdgeSide

class EdgeSideCollector(
    private val downstream: FlowCollector<EdgeSide>
) : FlowCollector<Preferences> {
    /**
     * The fallback also goes through EdgeSide.fromValue, so stored and default values are
     * converted the same way.
     */
    override suspend fun emit(value: Preferences) {
        // Defaults to the right edge when no side has been stored
        downstream.emit(
            EdgeSide.fromValue(
                value[EdgeVolumePreferences.KEY_EDGE_SIDE]
                    ?: EdgeSide.RIGHT.value
            )
        )
    }
}
