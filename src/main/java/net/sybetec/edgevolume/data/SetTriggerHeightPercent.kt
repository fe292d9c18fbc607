/*
 * Builds an edit block that stores the trigger height percentage as a Float.
 */
package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun setTriggerHeightPercent(percent: Float): suspend (MutablePreferences) -> Unit =
    { it[EdgeVolumePreferences.KEY_TRIGGER_HEIGHT_PERCENT] = percent }
