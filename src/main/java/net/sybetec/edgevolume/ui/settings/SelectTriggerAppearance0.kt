package net.sybetec.edgevolume.ui.settings

import net.sybetec.edgevolume.data.EdgeVolumePreferences

suspend fun selectTriggerAppearance0(prefs: EdgeVolumePreferences) = prefs.setTriggerAppearance(0)
