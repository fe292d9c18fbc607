/*
 * Pairs AudioManager stream constants with display labels and maps a stream constant or a list
 * position back to an entry, with MUSIC as the fallback.
 */
package net.sybetec.edgevolume.model

import android.media.AudioManager

enum class AudioStreamType(val streamType: Int, val displayName: String) {
    MUSIC(AudioManager.STREAM_MUSIC, "Media"),
    RING(AudioManager.STREAM_RING, "Ringtone"),
    NOTIFICATION(AudioManager.STREAM_NOTIFICATION, "Notification"),
    ALARM(AudioManager.STREAM_ALARM, "Alarm"),
    VOICE_CALL(AudioManager.STREAM_VOICE_CALL, "Call");

    companion object {
        fun fromStreamType(streamType: Int): AudioStreamType {
            return entries.firstOrNull { it.streamType == streamType } ?: MUSIC
        }

        fun fromIndex(index: Int): AudioStreamType {
            // Positions follow declaration order, so 0 is MUSIC and 4 is VOICE_CALL; -1 or 5 give
            // MUSIC.
            return entries.getOrElse(index) { MUSIC }
        }
    }
}
