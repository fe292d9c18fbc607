/*
 * Builds an edit block that saves the given milliseconds as a Long preference.
 */
package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun setIndicatorDurationMs(durationMs: Long): suspend (MutablePreferences) -> Unit =
    { it[EdgeVolumePreferences.KEY_INDICATOR_DURATION_MS] = durationMs }
