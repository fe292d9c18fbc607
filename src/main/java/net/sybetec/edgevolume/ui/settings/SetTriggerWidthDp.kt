/*
 * Saves the trigger width in dp as a whole number.
 */
package net.sybetec.edgevolume.ui.settings

import net.sybetec.edgevolume.data.EdgeVolumePreferences

/**
 * toInt truncates toward zero, so 24.9 is stored as 24.
 */
suspend fun setTriggerWidthDp(prefs: EdgeVolumePreferences, value: Float) = prefs.setTriggerWidthDp(value.toInt())
