/*
 * Passes the trigger height percentage unchanged to the preferences store.
 */
package net.sybetec.edgevolume.ui.settings

import net.sybetec.edgevolume.data.EdgeVolumePreferences

suspend fun setTriggerHeightPercent(prefs: EdgeVolumePreferences, value: Float) = prefs.setTriggerHeightPercent(value)
