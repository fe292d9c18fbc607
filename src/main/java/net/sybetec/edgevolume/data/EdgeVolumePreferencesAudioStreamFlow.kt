package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import net.sybetec.edgevolume.model.AudioStreamType

internal fun audioStreamFlow(flow: Flow<Preferences>): Flow<AudioStreamType> {
    return flow.map {
        // With no stored value, MUSIC's stream code is used; stored codes go through
        // fromStreamType.
        AudioStreamType.fromStreamType(it[EdgeVolumePreferences.KEY_AUDIO_STREAM] ?: AudioStreamType.MUSIC.streamType)
    }
}
