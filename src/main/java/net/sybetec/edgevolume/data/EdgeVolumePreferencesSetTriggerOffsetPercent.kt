/*
 * Returns an edit block that writes the given percent, without clamping, under the trigger-offset
 * key.
 */
package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun setTriggerOffsetPercentBlock(percent: Float): suspend (MutablePreferences) -> Unit = {
    it[EdgeVolumePreferences.KEY_TRIGGER_OFFSET_PERCENT] = percent
}
