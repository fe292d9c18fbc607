/*
 * Runs the quick-settings tile service under Robolectric with overlay permission granted and
 * clicks it twice. After each click it checks three things: the stored enabled flag, the service
 * intent that was started or stopped, and the tile state. Settings are cleared before each test,
 * so the first click always turns the service on. Each check polls with waitUntil because the
 * effects land asynchronously.
 */
package net.sybetec.edgevolume.service

import android.app.Application
import android.content.Intent
import android.service.quicksettings.Tile
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.sybetec.edgevolume.clearSettings
import net.sybetec.edgevolume.data.EdgeVolumePreferences
import net.sybetec.edgevolume.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class EdgeVolumeTileServiceTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val prefs = EdgeVolumePreferences(context)

    @Before
    fun setUp() = clearSettings(context)

    /**
     * Blocks the test thread until the preference flow emits, then returns that first value as the
     * persisted switch state.
     */
    private fun stored() = runBlocking { prefs.isServiceEnabledFlow.first() }

    @Test
    fun clickWithOverlayPermissionFlipsTheSwitchStartsOrStopsTheServiceAndShowsIt() {
        // Grants overlay permission; the tile is only expected to start the service with this
        // granted.
        ShadowSettings.setCanDrawOverlays(true)
        val tile = Robolectric.setupService(EdgeVolumeTileService::class.java)

        tile.onClick()
        // Waits for both conditions together because the preference write and the service start
        // can finish in either order.
        waitUntil { stored() && shadowOf(context).peekNextStartedService() != null }
        assertEquals(EdgeVolumeService::class.java.name, shadowOf(context).nextStartedService.component?.className)
        waitUntil { tile.qsTile.state == Tile.STATE_ACTIVE }

        tile.onClick()
        var stopped: Intent? = null
        // Reading nextStoppedService consumes the record, so the intent is kept in stopped for the
        // assertion below.
        waitUntil { shadowOf(context).nextStoppedService?.also { stopped = it } != null }
        assertFalse(stored())
        assertEquals(EdgeVolumeService::class.java.name, stopped?.component?.className)
        waitUntil { tile.qsTile.state == Tile.STATE_INACTIVE }
    }
}
