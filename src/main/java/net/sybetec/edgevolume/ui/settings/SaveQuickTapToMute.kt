/*
 * Writes the quick-tap-to-mute flag to the preferences, suspending until setQuickTapToMute
 * returns.
 */
package net.sybetec.edgevolume.ui.settings

import net.sybetec.edgevolume.data.EdgeVolumePreferences

suspend fun saveQuickTapToMute(prefs: EdgeVolumePreferences, value: Boolean) {
    prefs.setQuickTapToMute(value)
}
