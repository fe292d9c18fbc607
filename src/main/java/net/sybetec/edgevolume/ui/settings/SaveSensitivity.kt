/*
 * Passes the sensitivity Float to the preferences as given, with no clamping or rounding here.
 */
package net.sybetec.edgevolume.ui.settings

import net.sybetec.edgevolume.data.EdgeVolumePreferences

suspend fun saveSensitivity(prefs: EdgeVolumePreferences, value: Float) {
    prefs.setSensitivity(value)
}
