/*
 * Keeps a volume strip on a screen edge as a foreground overlay window. onCreate goes foreground
 * first, then starts one collector per stored setting. Each placement setting re-runs placeStrip,
 * which adds the strip window on the first emission and updates it afterwards; the other settings
 * are only copied into fields read at touch time. Touches on the strip go through onStripTouch
 * into step or the mute toggle, and both call showPill, which adds a Compose pill window the first
 * time and restarts its hide timer. onDestroy removes both windows before the lifecycle ends the
 * collectors.
 */
package net.sybetec.edgevolume.service

import android.app.Notification
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.graphics.PixelFormat
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.WindowManager
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.SavedStateRegistry
import androidx.savedstate.SavedStateRegistryController
import androidx.savedstate.SavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import net.sybetec.edgevolume.EdgeVolumeApplication
import net.sybetec.edgevolume.R
import net.sybetec.edgevolume.data.EdgeVolumePreferences
import net.sybetec.edgevolume.model.AudioStreamType
import net.sybetec.edgevolume.model.EdgeSide
import net.sybetec.edgevolume.model.HapticStrength
import net.sybetec.edgevolume.ui.indicator.VolumePillOverlay
import net.sybetec.edgevolume.ui.settings.triggerStripColor
import net.sybetec.edgevolume.ui.theme.EdgeVolumeTheme
import net.sybetec.edgevolume.util.AudioVolumeHelper
import net.sybetec.edgevolume.util.HapticHelper
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Foreground service that keeps a touch strip on the chosen screen edge. Vertical swipes on the
 * strip step the chosen stream's volume, a quick tap can toggle mute, and the volume pill shows
 * the level while it changes. The strip follows the stored settings while the service runs.
 */
class EdgeVolumeService : LifecycleService(), SavedStateRegistryOwner {

    companion object {
        private const val NOTIFICATION_ID = 1

        // One volume step per 24 dp of finger travel at sensitivity 1; sensitivity 2 halves the
        // distance, 0.5 doubles it.
        private const val STEP_DISTANCE_DP = 24f

        // The pill's exit animation in VolumePillOverlay, after which its window is removed.
        private const val PILL_EXIT_MS = 250L

        /**
         * Set true in onCreate and false in onDestroy; volatile so isRunning sees the latest value
         * from whatever thread calls it.
         */
        @Volatile
        private var running = false

        /**
         * Uses startForegroundService, so the service must call startForeground soon after it is
         * created, which onCreate does before any work of its own.
         */
        fun start(context: Context) {
            context.startForegroundService(Intent(context, EdgeVolumeService::class.java))
        }

        fun stop(context: Context) {
            context.stopService(Intent(context, EdgeVolumeService::class.java))
        }

        fun isRunning(): Boolean = running
    }

    /**
     * Backs the SavedStateRegistryOwner that the pill's ComposeView finds on its view tree; the
     * service's own lifecycle serves as that view's LifecycleOwner.
     */
    private val savedStateController = SavedStateRegistryController.create(this)
    override val savedStateRegistry: SavedStateRegistry
        get() = savedStateController.savedStateRegistry

    private lateinit var windowManager: WindowManager
    private lateinit var strip: View
    /**
     * The strip is added only once a placement setting first emits, so this flag tells placeStrip
     * whether to add or update, and tells onDestroy whether there is a window to remove.
     */
    private var stripAdded = false
    /**
     * Created on the first showPill and set back to null by removePill, so null means no pill
     * window exists.
     */
    private var pill: ComposeView? = null
    /**
     * The pending hide of the pill; each showPill cancels it and starts a new one.
     */
    private var hideJob: Job? = null

    // The stored settings, starting from EdgeVolumePreferences' defaults until its flows emit.
    private var edgeSide = EdgeSide.entries.first()
    private var widthDp = EdgeVolumePreferences.DEFAULT_TRIGGER_WIDTH_DP
    private var heightPercent = EdgeVolumePreferences.DEFAULT_TRIGGER_HEIGHT_PERCENT
    private var offsetPercent = EdgeVolumePreferences.DEFAULT_TRIGGER_OFFSET_PERCENT
    private var appearance = 0
    private var color = EdgeVolumePreferences.DEFAULT_TRIGGER_COLOR
    private var sensitivity = EdgeVolumePreferences.DEFAULT_SENSITIVITY
    private var hapticStrength = HapticStrength.entries.first()
    private var audioStream = AudioStreamType.entries.first()
    private var showIndicator = true
    private var indicatorDurationMs = 1500L
    private var quickTapToMute = false

    // The swipe in progress: where the last step was counted, whether any step was tried, and
    // whether the end of the range has already bumped.
    private var lastStepY = 0f
    /**
     * Set by every step attempt, even one at the range limit, so releasing that gesture is never
     * taken as a tap.
     */
    private var stepped = false
    /**
     * Allows one boundary haptic per gesture, however far the finger keeps going past the limit.
     */
    private var bumped = false

    /**
     * Compose state read by VolumePillOverlay, so changing these recomposes the existing pill
     * instead of rebuilding its window.
     */
    private var pillVisible by mutableStateOf(false)
    private var pillVolume by mutableIntStateOf(0)
    private var pillMaxVolume by mutableIntStateOf(0)

    override fun onCreate() {
        // The saved-state registry attaches while the lifecycle is still INITIALIZED.
        savedStateController.performRestore(null)
        super.onCreate()
        running = true
        startInForeground()

        // windowManager and strip are set before any collector starts, because every placement
        // emission calls placeStrip, which uses both.
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        strip = View(this)
        strip.setOnTouchListener { _, event -> onStripTouch(event) }

        val prefs = EdgeVolumePreferences(this)
        // Whichever placement setting emits first adds the window, and later ones update its
        // layout. Fields that have not emitted yet keep their defaults.
        follow(prefs.edgeSideFlow) { edgeSide = it; placeStrip() }
        follow(prefs.triggerWidthDpFlow) { widthDp = it; placeStrip() }
        follow(prefs.triggerHeightPercentFlow) { heightPercent = it; placeStrip() }
        follow(prefs.triggerOffsetPercentFlow) { offsetPercent = it; placeStrip() }
        follow(prefs.triggerAppearanceFlow) { appearance = it; placeStrip() }
        follow(prefs.triggerColorFlow) { color = it; placeStrip() }
        // These settings are only read when a touch arrives, so storing them is enough.
        follow(prefs.sensitivityFlow) { sensitivity = it }
        follow(prefs.hapticStrengthFlow) { hapticStrength = it }
        follow(prefs.audioStreamFlow) { audioStream = it }
        follow(prefs.showIndicatorFlow) { showIndicator = it }
        follow(prefs.indicatorDurationMsFlow) { indicatorDurationMs = it }
        follow(prefs.quickTapToMuteFlow) { quickTapToMute = it }
    }

    override fun onDestroy() {
        running = false
        // Skips removal when no placement setting emitted before destruction, since the strip was
        // then never added.
        if (stripAdded) windowManager.removeView(strip)
        removePill()
        // Ends the settings collectors and the pill's hide timer with the lifecycle.
        super.onDestroy()
    }

    private fun startInForeground() {
        val notification = Notification.Builder(this, EdgeVolumeApplication.NOTIFICATION_CHANNEL_ID)
            .setContentTitle(getString(R.string.service_notification_title))
            .setContentText(getString(R.string.service_notification_desc))
            .setSmallIcon(R.mipmap.ic_launcher)
            .setOngoing(true)
            .build()
        // The overload that takes a foreground service type, here special-use, is called only from
        // Android 14 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    /**
     * Each collector runs in lifecycleScope, so all of them end with the service.
     * distinctUntilChanged drops an emission equal to the previous one, so onValue runs only on a
     * real change.
     */
    private fun <T> follow(flow: Flow<T>, onValue: (T) -> Unit) {
        lifecycleScope.launch { flow.distinctUntilChanged().collect { onValue(it) } }
    }

    /** Sizes, places and colours the strip as TriggerPreviewView shows it, adding it the first time. */
    private fun placeStrip() {
        val metrics = resources.displayMetrics
        // For example, a 2000 px tall screen at heightPercent 0.5 gives a 1000 px strip, and
        // offsetPercent 0.25 then places it at y = (2000 - 1000) * 0.25 = 250.
        val heightPx = (metrics.heightPixels * heightPercent).roundToInt()
        val params = overlayParams(
            (widthDp * metrics.density).roundToInt(),
            heightPx,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
        ).apply {
            // TOP gravity makes y count down from the top of the screen; edgeGravity supplies the
            // horizontal edge.
            gravity = Gravity.TOP or edgeGravity()
            // The offset spreads over the height the strip leaves free: 0 is the top, 1 the bottom.
            y = ((metrics.heightPixels - heightPx) * offsetPercent).roundToInt()
        }
        val stripColor = triggerStripColor(appearance, color).toArgb()
        // A new drawable with 3 dp corners is built on each call, so colour and appearance changes
        // take effect at the next placement.
        strip.background = GradientDrawable().apply {
            cornerRadius = 3 * metrics.density
            setColor(stripColor)
        }
        // WindowManager refuses to add the same view twice, so after the first add only the layout
        // is updated.
        if (stripAdded) {
            windowManager.updateViewLayout(strip, params)
        } else {
            windowManager.addView(strip, params)
            stripAdded = true
        }
    }

    /**
     * Any side other than RIGHT falls back to the left edge.
     */
    private fun edgeGravity() = if (edgeSide == EdgeSide.RIGHT) Gravity.RIGHT else Gravity.LEFT

    /**
     * Every overlay is an application-overlay window, which needs the draw-over-other-apps
     * permission. FLAG_LAYOUT_IN_SCREEN is always added so that placement is measured against the
     * whole screen.
     */
    private fun overlayParams(width: Int, height: Int, flags: Int) = WindowManager.LayoutParams(
        width,
        height,
        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
        flags or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
        PixelFormat.TRANSLUCENT,
    )

    /**
     * Returns true for every event, which claims the gesture, so the strip keeps receiving the
     * moves and the release that follow ACTION_DOWN.
     */
    private fun onStripTouch(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Raw screen coordinates are used, so the strip window's own position does not
                // affect the measured travel.
                lastStepY = event.rawY
                stepped = false
                bumped = false
            }
            MotionEvent.ACTION_MOVE -> {
                // For example, at density 2.75 and sensitivity 1.5 one step takes 24 * 2.75 / 1.5
                // = 44 px of travel.
                val stepDistance = STEP_DISTANCE_DP * resources.displayMetrics.density / sensitivity
                // lastStepY moves by whole steps rather than to the finger, so leftover travel
                // carries over. A 100 px move with 44 px steps makes two steps and leaves 12 px
                // toward the next, and one fast move can fire several steps in a single event.
                while (abs(event.rawY - lastStepY) >= stepDistance) {
                    // Screen y grows downwards, so a finger moving up raises the volume.
                    val up = event.rawY < lastStepY
                    lastStepY += if (up) -stepDistance else stepDistance
                    step(if (up) 1 else -1)
                }
            }
            MotionEvent.ACTION_UP -> {
                // The press length is eventTime minus downTime; only presses shorter than the
                // long-press timeout count as quick.
                val quick = event.eventTime - event.downTime < ViewConfiguration.getLongPressTimeout()
                // A tap mutes only when no step was attempted during the gesture and the option is
                // on; the pill then shows the new level.
                if (!stepped && quick && quickTapToMute) {
                    AudioVolumeHelper.toggleMute(this, audioStream.streamType)
                    showPill()
                }
            }
        }
        return true
    }

    private fun step(direction: Int) {
        stepped = true
        val stream = audioStream.streamType
        val target = AudioVolumeHelper.getCurrentVolume(this, stream) + direction
        // When setVolume returns false, no tick or pill follows, only the single bump allowed for
        // this gesture.
        if (AudioVolumeHelper.setVolume(this, stream, target)) {
            HapticHelper.performTick(this, hapticStrength)
            showPill()
        } else if (!bumped) {
            bumped = true
            HapticHelper.performBoundaryBump(this, hapticStrength)
        }
    }

    /** Shows the pill with the stream's level, and hides it once the stored duration has passed. */
    private fun showPill() {
        // With the indicator off nothing is shown or scheduled, so the pill window is never
        // created.
        if (!showIndicator) return
        // The level is read back after the change rather than computed, so the pill shows what the
        // audio system holds.
        pillVolume = AudioVolumeHelper.getCurrentVolume(this, audioStream.streamType)
        pillMaxVolume = AudioVolumeHelper.getMaxVolume(this, audioStream.streamType)
        pillVisible = true
        // The pill window is built once and reused; later calls only update the state above and
        // restart the timer.
        if (pill == null) {
            pill = ComposeView(this).apply {
                setViewTreeLifecycleOwner(this@EdgeVolumeService)
                setViewTreeSavedStateRegistryOwner(this@EdgeVolumeService)
                setContent {
                    EdgeVolumeTheme {
                        VolumePillOverlay(pillVisible, pillVolume, pillMaxVolume, audioStream, edgeSide)
                    }
                }
            }
            // NOT_TOUCHABLE lets touches pass through the pill to whatever lies beneath it.
            val params = overlayParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            ).apply {
                // Centred vertically on the chosen edge wherever the strip sits. For example, a 40
                // dp strip at density 2 puts the pill (40 + 16) * 2 = 112 px in from the edge.
                gravity = Gravity.CENTER_VERTICAL or edgeGravity()
                // Beside the strip, clear of the finger on it.
                x = ((widthDp + 16) * resources.displayMetrics.density).roundToInt()
            }
            windowManager.addView(pill, params)
        }
        // Cancelling first restarts the countdown on each change, so the pill stays up for the
        // full duration after the last change.
        hideJob?.cancel()
        hideJob = lifecycleScope.launch {
            // Setting pillVisible to false starts the exit, and the window goes after the exit
            // time. With a 1500 ms duration, the window is gone 1750 ms after the last change.
            delay(indicatorDurationMs)
            pillVisible = false
            delay(PILL_EXIT_MS)
            removePill()
        }
    }

    /**
     * Leaves the window manager alone when no pill exists, so both onDestroy and the timer can
     * call it. Clearing the field lets the next showPill build a new window.
     */
    private fun removePill() {
        pill?.let(windowManager::removeView)
        pill = null
    }
}
