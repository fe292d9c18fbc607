/*
 * Exposes the app's settings as typed values kept in a Preferences DataStore reached through
 * context.dataStore. Each setting has a read Flow that maps the store's whole snapshot to one
 * value, falling back to a default when the key is absent. Each setting also has a suspend setter
 * that writes only that key inside an edit transaction. Readers and writers share nothing but the
 * keys in the companion object. Because every flow maps the full snapshot, a write to any key
 * makes all of these flows emit again, even those whose own value is unchanged.
 */
package net.sybetec.edgevolume.data

import android.content.Context

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

import net.sybetec.edgevolume.model.AudioStreamType
import net.sybetec.edgevolume.model.EdgeSide
import net.sybetec.edgevolume.model.HapticStrength

class EdgeVolumePreferences(private val context: Context) {

    /**
     * A missing key reads as false, so the service counts as disabled until
     * setServiceEnabled(true) has been written.
     */
    val isServiceEnabledFlow: Flow<Boolean> = context.dataStore.data.map { prefs ->
        prefs[KEY_SERVICE_ENABLED] ?: false
    }

    // Enum settings are stored by ordinal.
    val edgeSideFlow: Flow<EdgeSide> = context.dataStore.data.map { prefs ->
        EdgeSide.entries.getOrElse(prefs[KEY_EDGE_SIDE] ?: 0) { EdgeSide.entries.first() }
    }

    val triggerWidthDpFlow: Flow<Int> = context.dataStore.data.map { prefs ->
        prefs[KEY_TRIGGER_WIDTH_DP] ?: DEFAULT_TRIGGER_WIDTH_DP
    }

    /**
     * Stored and returned as written, with no range check; a missing key falls back to
     * DEFAULT_TRIGGER_HEIGHT_PERCENT (0.45f).
     */
    val triggerHeightPercentFlow: Flow<Float> = context.dataStore.data.map { prefs ->
        prefs[KEY_TRIGGER_HEIGHT_PERCENT] ?: DEFAULT_TRIGGER_HEIGHT_PERCENT
    }

    val triggerOffsetPercentFlow: Flow<Float> = context.dataStore.data.map { prefs ->
        prefs[KEY_TRIGGER_OFFSET_PERCENT] ?: DEFAULT_TRIGGER_OFFSET_PERCENT
    }

    /**
     * Kept as a raw Int with no enum decoding, so any stored number passes through unchanged; a
     * missing key gives 0.
     */
    val triggerAppearanceFlow: Flow<Int> = context.dataStore.data.map { prefs ->
        prefs[KEY_TRIGGER_APPEARANCE] ?: 0
    }

    /**
     * The colour is stored as a Long, and a missing key gives DEFAULT_TRIGGER_COLOR.
     */
    val triggerColorFlow: Flow<Long> = context.dataStore.data.map { prefs ->
        prefs[KEY_TRIGGER_COLOR] ?: DEFAULT_TRIGGER_COLOR
    }

    val sensitivityFlow: Flow<Float> = context.dataStore.data.map { prefs ->
        prefs[KEY_SENSITIVITY] ?: DEFAULT_SENSITIVITY
    }

    /**
     * getOrElse guards against a stored ordinal that is no longer a valid index, for example after
     * enum entries are removed, by returning the first entry. Reordering the enum silently changes
     * which value an old ordinal maps to.
     */
    val hapticStrengthFlow: Flow<HapticStrength> = context.dataStore.data.map { prefs ->
        HapticStrength.entries.getOrElse(prefs[KEY_HAPTIC_STRENGTH] ?: 0) { HapticStrength.entries.first() }
    }

    val audioStreamFlow: Flow<AudioStreamType> = context.dataStore.data.map { prefs ->
        AudioStreamType.entries.getOrElse(prefs[KEY_AUDIO_STREAM] ?: 0) { AudioStreamType.entries.first() }
    }

    val showIndicatorFlow: Flow<Boolean> = context.dataStore.data.map { prefs ->
        prefs[KEY_SHOW_INDICATOR] ?: true
    }

    /**
     * A missing key yields 1500 ms.
     */
    val indicatorDurationMsFlow: Flow<Long> = context.dataStore.data.map { prefs ->
        prefs[KEY_INDICATOR_DURATION_MS] ?: 1500L
    }

    val quickTapToMuteFlow: Flow<Boolean> = context.dataStore.data.map { prefs ->
        prefs[KEY_QUICK_TAP_TO_MUTE] ?: false
    }

    suspend fun setServiceEnabled(enabled: Boolean) {
        // edit applies the lambda as one atomic read-modify-write and suspends until the change is
        // persisted. A failed write surfaces as an exception from this setter.
        context.dataStore.edit { prefs -> prefs[KEY_SERVICE_ENABLED] = enabled }
    }

    suspend fun setEdgeSide(side: EdgeSide) {
        // Only the ordinal is saved, so reading it back depends on EdgeSide keeping its entry
        // order.
        context.dataStore.edit { prefs -> prefs[KEY_EDGE_SIDE] = side.ordinal }
    }

    suspend fun setTriggerWidthDp(widthDp: Int) {
        context.dataStore.edit { prefs -> prefs[KEY_TRIGGER_WIDTH_DP] = widthDp }
    }

    suspend fun setTriggerHeightPercent(percent: Float) {
        context.dataStore.edit { prefs -> prefs[KEY_TRIGGER_HEIGHT_PERCENT] = percent }
    }

    suspend fun setTriggerOffsetPercent(percent: Float) {
        context.dataStore.edit { prefs -> prefs[KEY_TRIGGER_OFFSET_PERCENT] = percent }
    }

    suspend fun setTriggerAppearance(appearance: Int) {
        // The value is written without checks, so the reader receives exactly this Int.
        context.dataStore.edit { prefs -> prefs[KEY_TRIGGER_APPEARANCE] = appearance }
    }

    suspend fun setTriggerColor(color: Long) {
        context.dataStore.edit { prefs -> prefs[KEY_TRIGGER_COLOR] = color }
    }

    suspend fun setSensitivity(sensitivity: Float) {
        context.dataStore.edit { prefs -> prefs[KEY_SENSITIVITY] = sensitivity }
    }

    suspend fun setHapticStrength(strength: HapticStrength) {
        context.dataStore.edit { prefs -> prefs[KEY_HAPTIC_STRENGTH] = strength.ordinal }
    }

    suspend fun setAudioStream(stream: AudioStreamType) {
        context.dataStore.edit { prefs -> prefs[KEY_AUDIO_STREAM] = stream.ordinal }
    }

    suspend fun setShowIndicator(show: Boolean) {
        context.dataStore.edit { prefs -> prefs[KEY_SHOW_INDICATOR] = show }
    }

    suspend fun setIndicatorDurationMs(durationMs: Long) {
        context.dataStore.edit { prefs -> prefs[KEY_INDICATOR_DURATION_MS] = durationMs }
    }

    suspend fun setQuickTapToMute(enabled: Boolean) {
        context.dataStore.edit { prefs -> prefs[KEY_QUICK_TAP_TO_MUTE] = enabled }
    }

    /**
     * These defaults are the fallbacks the flows use for keys that were never written.
     */
    companion object {
        const val DEFAULT_SENSITIVITY = 1.0f
        const val DEFAULT_TRIGGER_COLOR = 0x66009688L
        const val DEFAULT_TRIGGER_HEIGHT_PERCENT = 0.45f
        const val DEFAULT_TRIGGER_OFFSET_PERCENT = 0.5f
        const val DEFAULT_TRIGGER_WIDTH_DP = 24

        /**
         * The string names are the persisted identifiers. Changing one leaves the old value
         * orphaned, and the setting then reads as its default.
         */
        val KEY_SERVICE_ENABLED: Preferences.Key<Boolean> = booleanPreferencesKey("service_enabled")
        /**
         * Holds an EdgeSide ordinal rather than a name.
         */
        val KEY_EDGE_SIDE: Preferences.Key<Int> = intPreferencesKey("edge_side")
        val KEY_TRIGGER_WIDTH_DP: Preferences.Key<Int> = intPreferencesKey("trigger_width_dp")
        val KEY_TRIGGER_HEIGHT_PERCENT: Preferences.Key<Float> = floatPreferencesKey("trigger_height_percent")
        val KEY_TRIGGER_OFFSET_PERCENT: Preferences.Key<Float> = floatPreferencesKey("trigger_offset_percent")
        val KEY_TRIGGER_APPEARANCE: Preferences.Key<Int> = intPreferencesKey("trigger_appearance")
        val KEY_TRIGGER_COLOR: Preferences.Key<Long> = longPreferencesKey("trigger_color")
        val KEY_SENSITIVITY: Preferences.Key<Float> = floatPreferencesKey("sensitivity")
        val KEY_HAPTIC_STRENGTH: Preferences.Key<Int> = intPreferencesKey("haptic_strength")
        val KEY_AUDIO_STREAM: Preferences.Key<Int> = intPreferencesKey("audio_stream")
        val KEY_SHOW_INDICATOR: Preferences.Key<Boolean> = booleanPreferencesKey("show_indicator")
        val KEY_INDICATOR_DURATION_MS: Preferences.Key<Long> = longPreferencesKey("indicator_duration_ms")
        val KEY_QUICK_TAP_TO_MUTE: Preferences.Key<Boolean> = booleanPreferencesKey("quick_tap_to_mute")
    }
}
