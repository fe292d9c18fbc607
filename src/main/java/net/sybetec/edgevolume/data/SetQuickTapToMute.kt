/*
 * Returns an edit block that stores the quick-tap-to-mute flag as a Boolean.
 */
package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun setQuickTapToMute(enabled: Boolean): suspend (MutablePreferences) -> Unit =
    { it[EdgeVolumePreferences.KEY_QUICK_TAP_TO_MUTE] = enabled }
