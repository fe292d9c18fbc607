/*
 * Returns an edit block that writes the given width in dp, without clamping, under its key.
 */
package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun setTriggerWidthDpBlock(widthDp: Int): suspend (MutablePreferences) -> Unit = {
    it[EdgeVolumePreferences.KEY_TRIGGER_WIDTH_DP] = widthDp
}
