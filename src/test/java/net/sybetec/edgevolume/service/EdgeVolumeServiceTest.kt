/*
 * Runs the service under Robolectric with recording vibrator shadows and drives its strip with
 * synthetic touches. Settings are stored before the service starts, and the service is created and
 * given time to collect them. Swipes and taps are then dispatched straight to the strip view.
 * Assertions read stream volumes from AudioManager, the window list from the window manager
 * shadow, and haptic effects from playedEffects.
 */
package net.sybetec.edgevolume.service

import android.app.Application
import android.graphics.drawable.GradientDrawable
import android.media.AudioManager
import android.os.SystemClock
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.compose.ui.graphics.toArgb
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import net.sybetec.edgevolume.clearSettings
import net.sybetec.edgevolume.data.EdgeVolumePreferences
import net.sybetec.edgevolume.model.AudioStreamType
import net.sybetec.edgevolume.model.EdgeSide
import net.sybetec.edgevolume.model.HapticStrength
import net.sybetec.edgevolume.settle
import net.sybetec.edgevolume.ui.settings.triggerStripColor
import net.sybetec.edgevolume.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ShadowRecordingVibratorManager::class, ShadowRecordingVibrator::class])
class EdgeVolumeServiceTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val prefs = EdgeVolumePreferences(context)
    private val audio = context.getSystemService(AudioManager::class.java)!!
    private val music = AudioManager.STREAM_MUSIC

    @Before
    fun setUp() {
        clearSettings(context)
        // Clears the recorded effects so that each test's counts start from zero.
        playedEffects.clear()
    }

    private fun store(write: suspend EdgeVolumePreferences.() -> Unit) = runBlocking { prefs.write() }

    /**
     * The views the window manager holds, in the order they were added, so the strip, added before
     * any pill, comes first.
     */
    private fun windows(): List<View> =
        Shadow.extract<ShadowWindowManagerImpl>(context.getSystemService(WindowManager::class.java)).views

    private fun strip() = windows().first()

    private fun startService(): ServiceController<EdgeVolumeService> {
        val controller = Robolectric.buildService(EdgeVolumeService::class.java).create()
        // The strip appears only after the first placement setting emits, so the start waits for
        // the window itself.
        waitUntil { windows().isNotEmpty() }
        // Lets every settings collector take the stored values.
        settle()
        return controller
    }

    private fun touch(action: Int, y: Float, downTime: Long, eventTime: Long) {
        // Builds each event at x 4 and the given y and dispatches it straight to the strip, which
        // passes it to the service's touch listener.
        val event = MotionEvent.obtain(downTime, eventTime, action, 4f, y, 0)
        strip().dispatchTouchEvent(event)
        event.recycle()
    }

    /** A finger moving [dy] pixels along the strip (negative is up), in small moves. */
    private fun swipe(dy: Float) {
        val down = SystemClock.uptimeMillis()
        touch(MotionEvent.ACTION_DOWN, 200f, down, down)
        // Ten equal moves of dy / 10, 20 ms apart, so a 48 px swipe moves 4.8 px at a time, and a
        // step fires whenever the running total crosses a step distance.
        for (i in 1..10) touch(MotionEvent.ACTION_MOVE, 200f + dy * i / 10, down, down + i * 20L)
        touch(MotionEvent.ACTION_UP, 200f + dy, down, down + 220)
    }

    private fun tap() {
        val down = SystemClock.uptimeMillis()
        touch(MotionEvent.ACTION_DOWN, 200f, down, down)
        // 50 ms from down to up with no movement, well under the long-press timeout, so it counts
        // as a quick tap.
        touch(MotionEvent.ACTION_UP, 200f, down, down + 50)
    }

    /**
     * Matches effect=NAME followed by a comma, so CLICK counts neither DOUBLE_CLICK entries nor
     * names that only begin with CLICK.
     */
    private fun played(effect: String) = playedEffects.count { "effect=$effect," in it }

    @Test
    fun swipeUpStepsTheChosenStreamAndTicks() {
        // 24 dp a step at sensitivity 1; at 2 a 48 px swipe up on this mdpi screen is four steps.
        store {
            setAudioStream(AudioStreamType.ALARM)
            setSensitivity(2f)
            setHapticStrength(HapticStrength.MEDIUM)
        }
        audio.setStreamVolume(AudioManager.STREAM_ALARM, 2, 0)
        audio.setStreamVolume(music, 5, 0)
        startService()

        swipe(-48f)
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_ALARM))
        // The music stream is set too, to show that the swipe changes only the chosen alarm
        // stream.
        assertEquals(5, audio.getStreamVolume(music))
        assertEquals(4, played("CLICK"))

        // 24 px down at 12 px a step makes two steps down, from 6 to 4.
        swipe(24f)
        assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_ALARM))
    }

    @Test
    fun swipePastTheTopBumpsAndKeepsTheVolume() {
        store { setHapticStrength(HapticStrength.LIGHT) }
        val max = audio.getStreamMaxVolume(music)
        audio.setStreamVolume(music, max - 1, 0)
        startService()

        // One step reaches the maximum with a tick; every later attempt fails, yet only one bump
        // plays for the gesture.
        swipe(-96f)
        assertEquals(max, audio.getStreamVolume(music))
        assertEquals(1, played("TICK"))
        assertEquals(1, played("DOUBLE_CLICK"))

    }

    @Test
    fun pillShowsWhileTheVolumeChangesThenHidesAfterTheDuration() {
        store { setIndicatorDurationMs(1000L) }
        audio.setStreamVolume(music, 5, 0)
        startService()

        swipe(-24f)
        assertEquals(2, windows().size)
        // 900 ms is still inside the 1000 ms duration, so the pill window remains.
        ShadowLooper.idleMainLooper(900, TimeUnit.MILLISECONDS)
        assertEquals(2, windows().size)
        // 1300 ms in total is past the 1000 ms duration plus the 250 ms exit, so only the strip is
        // left.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS)
        assertEquals(listOf(strip()), windows())
    }

    @Test
    fun pillNeverShowsWithTheIndicatorOff() {
        store { setShowIndicator(false); setQuickTapToMute(true) }
        audio.setStreamVolume(music, 5, 0)
        startService()

        // Neither the swipe's change nor the mute adds a window, and the tap still mutes with the
        // pill turned off.
        swipe(-24f)
        tap()
        assertEquals(0, audio.getStreamVolume(music))
        assertEquals(1, windows().size)
    }

    @Test
    fun quickTapMutesAndRestoresOnlyWhenEnabled() {
        audio.setStreamVolume(music, 8, 0)
        startService()
        // Quick-tap is off in the cleared store, so this tap leaves the volume alone.
        tap()
        assertEquals(8, audio.getStreamVolume(music))

        store { setQuickTapToMute(true) }
        // Gives the service's collector time to pick up the change before the next tap.
        settle()
        tap()
        assertEquals(0, audio.getStreamVolume(music))
        // The second window is the pill shown by the mute.
        assertEquals(2, windows().size)
        tap()
        // 35 % of the 0..15 range
        assertEquals(5, audio.getStreamVolume(music))
    }

    @Test
    fun stripIsSizedPlacedAndDrawnFromTheSettingsAndFollowsThem() {
        store {
            setEdgeSide(EdgeSide.RIGHT)
            setTriggerWidthDp(40)
            setTriggerHeightPercent(0.5f)
            setTriggerOffsetPercent(0.25f)
            setTriggerAppearance(1)
        }
        val controller = startService()
        // isRunning reflects onCreate, and the foreground notification used id 1.
        assertTrue(EdgeVolumeService.isRunning())
        assertEquals(1, shadowOf(controller.get()).lastForegroundNotificationId)

        val screen = context.resources.displayMetrics
        val density = screen.density
        var params = strip().layoutParams as WindowManager.LayoutParams
        val height = (screen.heightPixels * 0.5f).roundToInt()
        assertEquals((40 * density).roundToInt(), params.width)
        assertEquals(height, params.height)
        // The offset spreads over the height left free, just as placeStrip computes it.
        assertEquals(((screen.heightPixels - height) * 0.25f).roundToInt(), params.y)
        assertEquals(Gravity.TOP or Gravity.RIGHT, params.gravity)
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, params.type)
        // Appearance 1 with the default colour must give exactly the colour held by the strip's
        // drawable.
        val colour = triggerStripColor(1, EdgeVolumePreferences.DEFAULT_TRIGGER_COLOR).toArgb()
        assertEquals(colour, (strip().background as GradientDrawable).color?.defaultColor)

        // Changing settings while the service runs updates the same window in place.
        store { setEdgeSide(EdgeSide.LEFT); setTriggerOffsetPercent(0f) }
        waitUntil { (strip().layoutParams as WindowManager.LayoutParams).gravity == Gravity.TOP or Gravity.LEFT }
        waitUntil { (strip().layoutParams as WindowManager.LayoutParams).y == 0 }

        // Destroying the service removes the strip window and clears the running flag.
        controller.destroy()
        assertTrue(windows().isEmpty())
        assertFalse(EdgeVolumeService.isRunning())
    }
}
