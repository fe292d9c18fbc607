/*
 * Plays short vibration feedback at a user-chosen HapticStrength, and OFF returns before any
 * system service is touched. Each method picks its path by SDK level: predefined VibrationEffect
 * constants from Android 10 (Q) up, with VibratorManager used from Android 12 (S) up, and
 * hand-built one-shot or waveform effects below Q. performTick gives one pulse whose weight
 * follows strength. performBoundaryBump gives a double pulse that is the same for every strength
 * except OFF. A missing vibrator service is skipped through safe calls, and exceptions are
 * swallowed.
 */
package net.sybetec.edgevolume.util

import android.content.Context
import android.os.Build
import android.os.CombinedVibration
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import net.sybetec.edgevolume.model.HapticStrength

object HapticHelper {

    fun performTick(context: Context, strength: HapticStrength) {
        if (strength == HapticStrength.OFF) return
        try {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
                    val vm = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager
                    val effect = when (strength) {
                        HapticStrength.LIGHT -> VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK)
                        HapticStrength.MEDIUM -> VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK)
                        HapticStrength.STRONG -> VibrationEffect.createPredefined(VibrationEffect.EFFECT_HEAVY_CLICK)
                        // OFF has already returned above, so this branch exists only to make the
                        // when exhaustive, and the same holds for the matching branches below.
                        HapticStrength.OFF -> return
                    }
                    // createParallel plays the same effect on every vibrator that the manager
                    // controls.
                    vm?.vibrate(CombinedVibration.createParallel(effect))
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                    @Suppress("DEPRECATION")
                    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                    val effect = when (strength) {
                        HapticStrength.LIGHT -> VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK)
                        HapticStrength.MEDIUM -> VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK)
                        HapticStrength.STRONG -> VibrationEffect.createPredefined(VibrationEffect.EFFECT_HEAVY_CLICK)
                        HapticStrength.OFF -> return
                    }
                    vibrator?.vibrate(effect)
                }
                else -> {
                    @Suppress("DEPRECATION")
                    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                    // Duration is in milliseconds and amplitude runs from 1 to 255, so STRONG is
                    // the longest pulse and uses full amplitude.
                    val (duration, amplitude) = when (strength) {
                        HapticStrength.LIGHT -> 10L to 80
                        HapticStrength.MEDIUM -> 20L to 160
                        HapticStrength.STRONG -> 35L to 255
                        HapticStrength.OFF -> return
                    }
                    vibrator?.vibrate(VibrationEffect.createOneShot(duration, amplitude))
                }
            }
        } catch (_: Exception) {
            // Haptics are best effort
        }
    }

    /**
     * Boundary bump: double-click feedback, distinct from the regular tick.
     */
    fun performBoundaryBump(context: Context, strength: HapticStrength) {
        if (strength == HapticStrength.OFF) return
        try {
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                    // From S up this uses only the manager's defaultVibrator, whereas performTick
                    // plays on all vibrators in parallel.
                    @Suppress("DEPRECATION")
                    val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        (context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as? VibratorManager)?.defaultVibrator
                    } else {
                        context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                    }
                    val effect = VibrationEffect.createPredefined(VibrationEffect.EFFECT_DOUBLE_CLICK)
                    vibrator?.vibrate(effect)
                }
                else -> {
                    @Suppress("DEPRECATION")
                    val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                    // Segments are 0 ms off, 25 ms on, 40 ms off and 25 ms on, and the amplitudes
                    // make the second pulse stronger than the first (255 against 180).
                    val pattern = longArrayOf(0, 25, 40, 25)
                    val amplitudes = intArrayOf(0, 180, 0, 255)
                    // A repeat index of -1 makes the waveform play once.
                    vibrator?.vibrate(VibrationEffect.createWaveform(pattern, amplitudes, -1))
                }
            }
        } catch (_: Exception) {
        }
    }
}
