/*
 * Reads and writes Android stream volumes through AudioManager and converts between raw index,
 * percentage and mute state. Range and level reads go through getMinVolume, getMaxVolume and
 * getCurrentVolume, which catch exceptions and return fallback numbers. setVolumePercentage maps a
 * 0 to 1 fraction onto the stream range and hands the result to setVolume, which clamps it and
 * skips writes that would change nothing. toggleMute writes directly without the system volume
 * panel. Each call fetches AudioManager again and re-reads the range, and no state is held between
 * calls.
 */
package net.sybetec.edgevolume.util

import android.content.Context
import android.media.AudioManager
import android.os.Build

object AudioVolumeHelper {

    private fun getAudioManager(context: Context): AudioManager {
        return context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    fun getMinVolume(context: Context, streamType: Int): Int {
        val am = getAudioManager(context)
        // getStreamMinVolume exists only from API 28 (P), so older releases treat 0 as the floor.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                am.getStreamMinVolume(streamType)
            } catch (_: Exception) {
                0
            }
        } else {
            0
        }
    }

    fun getMaxVolume(context: Context, streamType: Int): Int {
        val am = getAudioManager(context)
        return try {
            // coerceAtLeast(1) keeps max at least 1, and a fixed 15 is used if the query throws.
            am.getStreamMaxVolume(streamType).coerceAtLeast(1)
        } catch (_: Exception) {
            15
        }
    }

    fun getCurrentVolume(context: Context, streamType: Int): Int {
        val am = getAudioManager(context)
        return try {
            am.getStreamVolume(streamType)
        } catch (_: Exception) {
            0
        }
    }

    fun getVolumePercentage(context: Context, streamType: Int): Int {
        val min = getMinVolume(context, streamType)
        val max = getMaxVolume(context, streamType)
        val current = getCurrentVolume(context, streamType)
        val range = max - min
        // A range of zero or less, for example when min equals max, returns 0 instead of dividing
        // by zero.
        if (range <= 0) return 0
        // Example: min 1, max 15 and current 8 give 7 / 14 * 100 = 50.
        return ((current - min).toFloat() / range * 100f).toInt().coerceIn(0, 100)
    }

    /**
     * Sets the stream volume, clamped to the stream's range.
     * Returns false when the volume is unchanged or could not be set.
     */
    fun setVolume(context: Context, streamType: Int, targetVolume: Int, showSystemUi: Boolean = false): Boolean {
        val am = getAudioManager(context)
        val minVol = getMinVolume(context, streamType)
        val maxVol = getMaxVolume(context, streamType)
        val clamped = targetVolume.coerceIn(minVol, maxVol)
        val current = getCurrentVolume(context, streamType)
        // Pushing past the range while already at its edge reports false. For example, a target of
        // 20 on a max of 15 clamps to 15, which equals the current level.
        if (clamped == current) return false
        val flags = if (showSystemUi) AudioManager.FLAG_SHOW_UI else 0
        try {
            am.setStreamVolume(streamType, clamped, flags)
            return true
        } catch (_: Exception) {
            return false
        }
    }

    fun setVolumePercentage(context: Context, streamType: Int, percentage: Float): Boolean {
        val min = getMinVolume(context, streamType)
        val max = getMaxVolume(context, streamType)
        val clamped = percentage.coerceIn(0f, 1f)
        // toInt truncates, so min 0, max 15 and a fraction of 0.5 give 7.5, which becomes 7.
        val target = (min + (max - min) * clamped).toInt().coerceIn(min, max)
        return setVolume(context, streamType, target)
    }

    fun isMuted(context: Context, streamType: Int): Boolean {
        val am = getAudioManager(context)
        return try {
            // A stream at its minimum level counts as muted even when the system mute flag is off.
            am.isStreamMute(streamType) ||
                getCurrentVolume(context, streamType) == getMinVolume(context, streamType)
        } catch (_: Exception) {
            getCurrentVolume(context, streamType) == 0
        }
    }

    /**
     * Mute toggle without system UI.
     * - Mute → minimum volume
     * - Unmute → 35% of the range
     * Returns the new volume, or the current one when the system refuses the change.
     */
    fun toggleMute(context: Context, streamType: Int): Int {
        val am = getAudioManager(context)
        val current = getCurrentVolume(context, streamType)
        val min = getMinVolume(context, streamType)
        val max = getMaxVolume(context, streamType)
        // Only the level is checked here, not the system mute flag that isMuted also reads.
        val isCurrentlyMuted = current <= min

        return if (isCurrentlyMuted) {
            // Example: min 0 and max 15 give 5.25, truncated to 5. The coerceIn lower bound of min
            // + 1 keeps the restored level above the muted floor.
            val restore = (min + (max - min) * 0.35f).toInt().coerceIn(min + 1, max)
            try {
                am.setStreamVolume(streamType, restore, 0)
                restore
            } catch (_: Exception) { current }
        } else {
            try {
                am.setStreamVolume(streamType, min, 0)
                min
            } catch (_: Exception) { current }
        }
    }
}
