/*
 * Hands the chosen audio stream type straight to the suspending preferences store.
 */
package net.sybetec.edgevolume.ui.settings

import net.sybetec.edgevolume.data.EdgeVolumePreferences
import net.sybetec.edgevolume.model.AudioStreamType

suspend fun setAudioStream(prefs: EdgeVolumePreferences, type: AudioStreamType) = prefs.setAudioStream(type)
