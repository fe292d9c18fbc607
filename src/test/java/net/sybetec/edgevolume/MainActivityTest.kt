/*
 * Drives the real settings screen through its labels and checks what lands in the store. Each
 * click scrolls its node into view, clicks it and waits for Compose to go idle, but the writes
 * finish on the store's own threads, so the checks poll with waitUntil. The stored helper reads
 * the current value of a preferences flow by blocking on its first emission.
 */
package net.sybetec.edgevolume

import android.provider.Settings
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.sybetec.edgevolume.data.EdgeVolumePreferences
import net.sybetec.edgevolume.data.audioStreamFlow
import net.sybetec.edgevolume.data.dataStore
import net.sybetec.edgevolume.model.AudioStreamType
import net.sybetec.edgevolume.model.EdgeSide
import net.sybetec.edgevolume.model.HapticStrength
import net.sybetec.edgevolume.service.EdgeVolumeService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Lazy because the activity exists only after the rule has launched it.
     */
    private val prefs by lazy { EdgeVolumePreferences(compose.activity) }

    @Before
    fun setUp() = clearSettings(compose.activity)

    private fun click(label: String) {
        compose.onNodeWithText(label).performScrollTo().performClick()
        compose.waitForIdle()
    }

    private fun <T> stored(read: suspend EdgeVolumePreferences.() -> T): T = runBlocking { prefs.read() }

    @Test
    fun controlsStoreTheirSettings() {
        // Clicking the two switch rows flips them from their cleared state, so quick-tap ends up
        // on and the indicator off.
        click("Right")
        click("Coloured")
        click(HapticStrength.STRONG.title)
        click(AudioStreamType.ALARM.displayName)
        click("Quick tap to mute")
        click("Show volume indicator")
        // One combined wait, since the writes land independently and in no set order.
        waitUntil {
            stored { edgeSideFlow.first() } == EdgeSide.RIGHT &&
                stored { triggerAppearanceFlow.first() } == 1 &&
                stored { hapticStrengthFlow.first() } == HapticStrength.STRONG &&
                stored { audioStreamFlow.first() } == AudioStreamType.ALARM &&
                stored { quickTapToMuteFlow.first() } &&
                !stored { showIndicatorFlow.first() }
        }
        // Reads the stream choice through the package-level function over the raw store data,
        // which must agree with the preferences object's flow.
        assertEquals(AudioStreamType.ALARM, runBlocking { audioStreamFlow(compose.activity.dataStore.data).first() })
        // Switching back checks that the Edge chips write in both directions.
        click("Left")
        waitUntil { stored { edgeSideFlow.first() } == EdgeSide.LEFT }
    }

    @Test
    fun serviceSwitchStartsTheServiceOnlyWithOverlayPermission() {
        val app = shadowOf(compose.activity.application)
        // Without overlay permission the click still stores the switch as on, but it opens the
        // permission page and starts no service.
        click("Edge volume service")
        waitUntil { stored { isServiceEnabledFlow.first() } }
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(compose.activity).nextStartedActivity.action)
        settle()
        assertNull(app.peekNextStartedService())

        // The stored switch is already on, so it is turned off and then on again so that a click
        // with permission granted starts the service.
        ShadowSettings.setCanDrawOverlays(true)
        click("Edge volume service")
        waitUntil { !stored { isServiceEnabledFlow.first() } }
        click("Edge volume service")
        waitUntil { app.peekNextStartedService() != null }
        assertEquals(EdgeVolumeService::class.java.name, app.nextStartedService.component?.className)
    }
}
