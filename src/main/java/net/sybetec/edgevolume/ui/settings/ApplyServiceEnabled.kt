/*
 * Saves the service toggle, then starts or stops the edge volume service to match it, in that
 * order.
 */
package net.sybetec.edgevolume.ui.settings

import android.content.Context
import net.sybetec.edgevolume.data.EdgeVolumePreferences
import net.sybetec.edgevolume.service.EdgeVolumeService

/** Persists the toggle and starts/stops [EdgeVolumeService] accordingly. */
suspend fun applyServiceEnabled(
    prefs: EdgeVolumePreferences,
    enabled: Boolean,
    hasOverlayPermission: Boolean,
    context: Context,
) {
    prefs.setServiceEnabled(enabled)
    // Starts only when enabled and overlay permission are both true; any other case, including
    // enabled without permission, calls stop.
    if (enabled && hasOverlayPermission) EdgeVolumeService.start(context) else EdgeVolumeService.stop(context)
}
