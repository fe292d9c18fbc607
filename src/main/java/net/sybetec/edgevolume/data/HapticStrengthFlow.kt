/*
 * Maps each preferences snapshot from the upstream flow to a HapticStrength, using LIGHT's value
 * when the haptic key is absent.
 */
package net.sybetec.edgevolume.data

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import net.sybetec.edgevolume.model.HapticStrength

class HapticStrengthFlow(
    private val upstream: Flow<Preferences>,
) : Flow<HapticStrength> {
    override suspend fun collect(collector: FlowCollector<HapticStrength>) {
        upstream.collect { preferences ->
            val value = preferences[EdgeVolumePreferences.KEY_HAPTIC_STRENGTH] ?: HapticStrength.LIGHT.value
            // fromValue also turns unknown stored numbers into LIGHT, so a missing key and an
            // out-of-range value emit the same thing.
            collector.emit(HapticStrength.fromValue(value))
        }
    }
}
