/*
 * Stores trigger appearance 0, which the settings screen shows as Faint.
 */
package net.sybetec.edgevolume.ui.settings

import net.sybetec.edgevolume.data.EdgeVolumePreferences

suspend fun selectTriggerAppearanceFaint(prefs: EdgeVolumePreferences) = prefs.setTriggerAppearance(0)
