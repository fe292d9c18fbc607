package net.sybetec.edgevolume.ui.settings

import net.sybetec.edgevolume.data.EdgeVolumePreferences

suspend fun selectTriggerAppearance1(prefs: EdgeVolumePreferences) = prefs.setTriggerAppearance(1)
