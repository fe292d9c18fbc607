/*
 * Checks the application's startup: its notification channel exists, and the service starts only
 * when the stored switch is on and overlay drawing is allowed. Each case stores the switch, sets
 * the permission, clears the recorded service starts and calls onCreate again, so every case is
 * decided afresh. The negative cases wait a fixed time because the decision follows an
 * asynchronous store read, while the positive case waits until a start appears.
 */
package net.sybetec.edgevolume

import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import net.sybetec.edgevolume.data.EdgeVolumePreferences
import net.sybetec.edgevolume.service.EdgeVolumeService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class EdgeVolumeApplicationTest {
    private val app: EdgeVolumeApplication = ApplicationProvider.getApplicationContext()
    private val prefs = EdgeVolumePreferences(app)

    @Before
    fun setUp() = clearSettings(app)

    private fun startApp(serviceEnabled: Boolean, canDrawOverlays: Boolean) {
        runBlocking { prefs.setServiceEnabled(serviceEnabled) }
        ShadowSettings.setCanDrawOverlays(canDrawOverlays)
        // Without clearing, a start recorded by an earlier onCreate would satisfy or spoil the
        // next check.
        shadowOf(app).clearStartedServices()
        app.onCreate()
    }

    @Test
    fun createsChannelAndStartsServiceOnlyWhenSwitchedOnWithOverlayPermission() {
        val channel = app.getSystemService(NotificationManager::class.java)!!
            .getNotificationChannel(EdgeVolumeApplication.NOTIFICATION_CHANNEL_ID)
        assertNotNull(channel)

        startApp(serviceEnabled = true, canDrawOverlays = false)
        // A fixed wait is used here because an absent start cannot be waited for.
        settle()
        assertNull(shadowOf(app).peekNextStartedService())

        startApp(serviceEnabled = false, canDrawOverlays = true)
        settle()
        assertNull(shadowOf(app).peekNextStartedService())

        startApp(serviceEnabled = true, canDrawOverlays = true)
        waitUntil { shadowOf(app).peekNextStartedService() != null }
        assertEquals(EdgeVolumeService::class.java.name, shadowOf(app).nextStartedService.component?.className)
    }
}
