package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.MutablePreferences
import net.sybetec.edgevolume.model.AudioStreamType

/**
 * Returns an edit block that stores the enum's streamType number, not its name.
 */
internal fun setAudioStream(stream: AudioStreamType): suspend (MutablePreferences) -> Unit =
    { it[EdgeVolumePreferences.KEY_AUDIO_STREAM] = stream.streamType }
