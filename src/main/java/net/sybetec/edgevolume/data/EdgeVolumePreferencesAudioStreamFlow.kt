package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.Preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import net.sybetec.edgevolume.model.AudioStreamType

internal fun audioStreamFlow(flow: Flow<Preferences>): Flow<AudioStreamType> {
    return flow.map {
        // The setter stores the enum's ordinal; with no stored value, MUSIC's ordinal is used.
        AudioStreamType.fromIndex(it[EdgeVolumePreferences.KEY_AUDIO_STREAM] ?: AudioStreamType.MUSIC.ordinal)
    }
}
