/*
 * Stores the chosen haptic strength, then calls HapticHelper.performTick with that same strength.
 */
package net.sybetec.edgevolume.ui.settings

import android.content.Context

import net.sybetec.edgevolume.data.EdgeVolumePreferences
import net.sybetec.edgevolume.model.HapticStrength
import net.sybetec.edgevolume.util.HapticHelper

suspend fun saveHapticStrength(prefs: EdgeVolumePreferences, strength: HapticStrength, context: Context) {
    prefs.setHapticStrength(strength)
    // Runs only after the suspending save returns without throwing.
    HapticHelper.performTick(context, strength)
}
