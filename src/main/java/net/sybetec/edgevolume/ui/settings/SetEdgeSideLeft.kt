/*
 * Stores the left screen edge as the side setting; call from a coroutine.
 */
package net.sybetec.edgevolume.ui.settings

import net.sybetec.edgevolume.data.EdgeVolumePreferences
import net.sybetec.edgevolume.model.EdgeSide

suspend fun setEdgeSideLeft(prefs: EdgeVolumePreferences) = prefs.setEdgeSide(EdgeSide.LEFT)
