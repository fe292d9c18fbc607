/*
 * Writes the show-indicator flag to the preferences, suspending until setShowIndicator returns.
 */
package net.sybetec.edgevolume.ui.settings

import net.sybetec.edgevolume.data.EdgeVolumePreferences

suspend fun saveShowIndicator(prefs: EdgeVolumePreferences, value: Boolean) {
    prefs.setShowIndicator(value)
}
