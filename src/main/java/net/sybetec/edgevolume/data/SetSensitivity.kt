/*
 * Builds an edit block that writes the sensitivity Float exactly as given.
 */
package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun setSensitivity(sensitivity: Float): suspend (MutablePreferences) -> Unit =
    { it[EdgeVolumePreferences.KEY_SENSITIVITY] = sensitivity }
