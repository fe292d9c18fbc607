/*
 * Robolectric shadows for the system vibrator and vibrator manager that append each played effect
 * to one shared top-level list. Ticks and boundary bumps are recorded in play order across both
 * paths. Tests compare the entries as strings.
 */
package net.sybetec.edgevolume.service

import android.os.CombinedVibration
import android.os.VibrationAttributes
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowSystemVibrator

/** Every effect the app plays, in order: Robolectric keeps none of a VibratorManager's and only the last of a Vibrator's. */
val playedEffects = mutableListOf<String>()

/** The ticks: HapticHelper plays them through the VibratorManager. */
@Implements(className = "android.os.SystemVibratorManager", isInAndroidSdk = false)
class ShadowRecordingVibratorManager {
    @Implementation
    protected fun vibrate(uid: Int, opPkg: String?, effect: CombinedVibration, reason: String?, attributes: VibrationAttributes?) {
        // The effect is stored as its toString form, so assertions match against that text.
        playedEffects += effect.toString()
    }
}

/** The boundary bumps: HapticHelper plays them on the default Vibrator. */
@Implements(className = "android.os.SystemVibrator", isInAndroidSdk = false)
class ShadowRecordingVibrator : ShadowSystemVibrator() {
    @Implementation
    override fun vibrate(uid: Int, opPkg: String?, effect: Any?, reason: String?, attributes: Any?) {
        playedEffects += effect.toString()
        // Delegating to super keeps ShadowSystemVibrator's own record of the last effect working
        // alongside this list.
        super.vibrate(uid, opPkg, effect, reason, attributes)
    }
}
