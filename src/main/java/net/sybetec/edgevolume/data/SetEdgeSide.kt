/*
 * Builds a DataStore edit block that stores the side's value property under the edge-side key.
 */
package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.MutablePreferences
import net.sybetec.edgevolume.model.EdgeSide

internal fun setEdgeSide(side: EdgeSide): suspend (MutablePreferences) -> Unit =
    { it[EdgeVolumePreferences.KEY_EDGE_SIDE] = side.value }
