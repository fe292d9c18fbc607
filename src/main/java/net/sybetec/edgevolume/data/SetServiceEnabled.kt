/*
 * Returns an edit block that stores whether the service is enabled.
 */
package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.MutablePreferences

internal fun setServiceEnabled(enabled: Boolean): suspend (MutablePreferences) -> Unit =
    { it[EdgeVolumePreferences.KEY_SERVICE_ENABLED] = enabled }
