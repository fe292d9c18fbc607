/*
 * Builds the settings page. Each stored setting is collected as Compose state, and each control
 * writes a new value through a small coroutine launcher in the screen's scope. A write reaches the
 * store, the store's flow emits, and both the control and the live trigger preview recompose from
 * that emission, so nothing on the screen keeps its own copy of a setting. The service switch also
 * checks overlay permission at the moment of the click and opens the system page to grant it when
 * it is missing.
 */
package net.sybetec.edgevolume.ui.settings

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch
import net.sybetec.edgevolume.R
import net.sybetec.edgevolume.data.EdgeVolumePreferences
import net.sybetec.edgevolume.model.AudioStreamType
import net.sybetec.edgevolume.model.EdgeSide
import net.sybetec.edgevolume.model.HapticStrength

/**
 * The settings screen. Every control shows the value stored in [prefs] and stores a new one
 * through its handler in this package, so the preview and the controls follow each write.
 */
@Composable
fun SettingsScreen(prefs: EdgeVolumePreferences) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Writes are launched in the screen's composition scope, so a click returns at once, and a
    // write still pending is cancelled if the screen leaves composition.
    fun store(write: suspend () -> Unit) {
        scope.launch { write() }
    }

    // Each initial value shows until the store first emits; these values match the starting values
    // the service uses.
    val serviceEnabled by prefs.isServiceEnabledFlow.collectAsState(false)
    val edgeSide by prefs.edgeSideFlow.collectAsState(EdgeSide.entries.first())
    val widthDp by prefs.triggerWidthDpFlow.collectAsState(EdgeVolumePreferences.DEFAULT_TRIGGER_WIDTH_DP)
    val heightPercent by prefs.triggerHeightPercentFlow.collectAsState(EdgeVolumePreferences.DEFAULT_TRIGGER_HEIGHT_PERCENT)
    val offsetPercent by prefs.triggerOffsetPercentFlow.collectAsState(EdgeVolumePreferences.DEFAULT_TRIGGER_OFFSET_PERCENT)
    val appearance by prefs.triggerAppearanceFlow.collectAsState(0)
    val color by prefs.triggerColorFlow.collectAsState(EdgeVolumePreferences.DEFAULT_TRIGGER_COLOR)
    val sensitivity by prefs.sensitivityFlow.collectAsState(EdgeVolumePreferences.DEFAULT_SENSITIVITY)
    val hapticStrength by prefs.hapticStrengthFlow.collectAsState(HapticStrength.entries.first())
    val audioStream by prefs.audioStreamFlow.collectAsState(AudioStreamType.entries.first())
    val showIndicator by prefs.showIndicatorFlow.collectAsState(true)
    val indicatorDurationMs by prefs.indicatorDurationMsFlow.collectAsState(1500L)
    val quickTapToMute by prefs.quickTapToMuteFlow.collectAsState(false)

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(rememberScrollState())
            .padding(20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(R.string.app_name), style = MaterialTheme.typography.titleLarge, color = MaterialTheme.colorScheme.onBackground)
        Text(stringResource(R.string.app_subtitle), style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)

        SwitchRow("Edge volume service", serviceEnabled) { enabled ->
            val hasOverlayPermission = Settings.canDrawOverlays(context)
            store { applyServiceEnabled(prefs, enabled, hasOverlayPermission, context) }
            // As the tile does, the switch sends the user to grant the overlay it needs.
            if (enabled && !hasOverlayPermission) {
                context.startActivity(
                    Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:${context.packageName}"))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
        }

        TriggerPreviewView(edgeSide, heightPercent, offsetPercent, widthDp, appearance, color)

        // Chip index 0 stores Left, and any other index stores Right.
        Choices("Edge", listOf("Left" to (edgeSide == EdgeSide.LEFT), "Right" to (edgeSide == EdgeSide.RIGHT))) { index ->
            store { if (index == 0) setEdgeSideLeft(prefs) else setEdgeSideRight(prefs) }
        }
        SliderRow("Trigger width: $widthDp dp", widthDp.toFloat(), 8f..64f) { store { setTriggerWidthDp(prefs, it) } }
        // The label truncates, so a stored 0.357 shows as 35%.
        SliderRow("Trigger height: ${(heightPercent * 100).toInt()}%", heightPercent, 0.1f..1f) {
            store { setTriggerHeightPercent(prefs, it) }
        }
        SliderRow("Trigger position: ${(offsetPercent * 100).toInt()}%", offsetPercent, 0f..1f) {
            store { setTriggerOffsetPercent(prefs, it) }
        }
        // Any stored value other than 1 shows as Faint, matching the service's starting value of
        // 0.
        Choices("Trigger look", listOf("Faint" to (appearance != 1), "Coloured" to (appearance == 1))) { index ->
            store { if (index == 0) selectTriggerAppearanceFaint(prefs) else selectTriggerAppearanceColored(prefs) }
        }
        // The value is formatted with the default locale, so the decimal separator may be a comma;
        // 1.5 shows as 1.5x.
        SliderRow("Sensitivity: ${"%.1f".format(sensitivity)}x", sensitivity, 0.5f..3f) { store { saveSensitivity(prefs, it) } }
        // The chips are built from HapticStrength.entries in order, so a chip index maps straight
        // back to the same entry. The audio stream chips below work the same way.
        Choices("Haptic feedback", HapticStrength.entries.map { it.title to (it == hapticStrength) }) { index ->
            store { saveHapticStrength(prefs, HapticStrength.entries[index], context) }
        }
        Choices("Audio stream", AudioStreamType.entries.map { it.displayName to (it == audioStream) }) { index ->
            store { setAudioStream(prefs, AudioStreamType.entries[index]) }
        }
        SwitchRow("Show volume indicator", showIndicator) { store { saveShowIndicator(prefs, it) } }
        // The slider gives Floats within 500..5000, and every drag movement starts a write.
        SliderRow("Indicator duration: $indicatorDurationMs ms", indicatorDurationMs.toFloat(), 500f..5000f) {
            store { saveIndicatorDuration(prefs, it) }
        }
        SwitchRow("Quick tap to mute", quickTapToMute) { store { saveQuickTapToMute(prefs, it) } }
    }
}

@Composable
private fun SwitchRow(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    // The whole row toggles and carries the switch role for accessibility. The Switch has no
    // handler of its own, so a click anywhere in the row, label included, flips the setting once.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .toggleable(value = checked, role = Role.Switch, onValueChange = onChange),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onBackground)
        Switch(checked = checked, onCheckedChange = null)
    }
}

@Composable
private fun SliderRow(label: String, value: Float, range: ClosedFloatingPointRange<Float>, onChange: (Float) -> Unit) {
    Column {
        Text(label, style = MaterialTheme.typography.bodyLarge, color = MaterialTheme.colorScheme.onBackground)
        // onValueChange fires continuously while dragging, so each movement stores a value.
        Slider(value = value, onValueChange = onChange, valueRange = range)
    }
}

/** A titled row of chips, each a label and whether it is the stored choice. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun Choices(title: String, options: List<Pair<String, Boolean>>, onSelect: (Int) -> Unit) {
    // Selection comes from the passed flags, not from clicks, so a chip lights up only after its
    // write reaches the store and the store emits again.
    Column {
        Text(title, style = MaterialTheme.typography.titleMedium, color = MaterialTheme.colorScheme.onBackground)
        FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            options.forEachIndexed { index, (label, selected) ->
                FilterChip(selected = selected, onClick = { onSelect(index) }, label = { Text(label) })
            }
        }
    }
}
