/*
 * Stores trigger appearance 1, which the settings screen shows as Coloured.
 */
package net.sybetec.edgevolume.ui.settings

import net.sybetec.edgevolume.data.EdgeVolumePreferences

suspend fun selectTriggerAppearanceColored(prefs: EdgeVolumePreferences) = prefs.setTriggerAppearance(1)
