/*
 * Builds an edit block that saves the show-indicator flag as a Boolean.
 */
package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun setShowIndicator(show: Boolean): suspend (MutablePreferences) -> Unit =
    { it[EdgeVolumePreferences.KEY_SHOW_INDICATOR] = show }
