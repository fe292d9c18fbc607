package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.MutablePreferences
import net.sybetec.edgevolume.model.AudioStreamType

/**
 * Returns an edit block that stores the enum's ordinal, as EdgeVolumePreferences does.
 */
internal fun setAudioStream(stream: AudioStreamType): suspend (MutablePreferences) -> Unit =
    { it[EdgeVolumePreferences.KEY_AUDIO_STREAM] = stream.ordinal }
