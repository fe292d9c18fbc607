/*
 * Saves the indicator duration as a Long, truncating toward zero, so 1500.9 becomes 1500.
 */
package net.sybetec.edgevolume.ui.settings

import net.sybetec.edgevolume.data.EdgeVolumePreferences

suspend fun saveIndicatorDuration(prefs: EdgeVolumePreferences, value: Float) {
    prefs.setIndicatorDurationMs(value.toLong())
}
