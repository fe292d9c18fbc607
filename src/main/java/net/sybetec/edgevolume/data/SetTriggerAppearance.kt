/*
 * Builds an edit block that stores the appearance Int directly, with no enum mapping.
 */
package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun setTriggerAppearance(appearance: Int): suspend (MutablePreferences) -> Unit =
    { it[EdgeVolumePreferences.KEY_TRIGGER_APPEARANCE] = appearance }
