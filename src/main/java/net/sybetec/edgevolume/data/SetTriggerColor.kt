/*
 * Returns an edit block that stores the colour as a Long preference value.
 */
package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun setTriggerColor(color: Long): suspend (MutablePreferences) -> Unit =
    { it[EdgeVolumePreferences.KEY_TRIGGER_COLOR] = color }
