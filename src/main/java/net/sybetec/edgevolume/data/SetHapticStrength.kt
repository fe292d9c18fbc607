/*
 * Captures the strength now and writes its value property only when the edit block runs.
 */
package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.MutablePreferences
import net.sybetec.edgevolume.model.HapticStrength

internal fun setHapticStrength(strength: HapticStrength): suspend (MutablePreferences) -> Unit =
    { it[EdgeVolumePreferences.KEY_HAPTIC_STRENGTH] = strength.value }
