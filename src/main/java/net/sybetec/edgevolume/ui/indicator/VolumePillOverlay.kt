/*
 * Draws a slim vertical capsule that shows a volume level as a fill rising from the bottom, with
 * an icon above and a whole-number percentage below. The level fraction is computed from
 * currentVolume and maxVolume and clamped. Only the fill height follows the animated copy of that
 * fraction; the icon choice and the percent text use the target value, so they change at once.
 * AnimatedVisibility fades and scales the whole capsule in or out each time visible changes. The
 * animation is the only state kept between recompositions.
 */
package net.sybetec.edgevolume.ui.indicator

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeDown
import androidx.compose.material.icons.automirrored.filled.VolumeMute
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.sybetec.edgevolume.model.AudioStreamType
import net.sybetec.edgevolume.model.EdgeSide

/**
 * The main iOS-style floating volume pill indicator.
 * Supports partial/fractional volume states with smooth tween animations.
 */
@Composable
fun VolumePillOverlay(
    visible: Boolean,
    currentVolume: Int,
    maxVolume: Int,
    streamType: AudioStreamType,
    edgeSide: EdgeSide,
    pillColor: Color = MaterialTheme.colorScheme.primary
) {
    // Calculate current volume percent (ranges from 0.0f to 1.0f)
    val targetPercent = if (maxVolume > 0) {
        (currentVolume.toFloat() / maxVolume.toFloat()).coerceIn(0f, 1f)
    } else {
        // A maxVolume of zero or below yields 0 instead of dividing by it. coerceIn keeps the
        // result in 0 to 1 even when currentVolume is negative or above maxVolume. For example, 7
        // of 15 gives 0.467, and 20 of 15 gives 1.0.
        0f
    }

    // Animate filling level using a short eased tween
    val animatedPercent by animateFloatAsState(
        targetValue = targetPercent,
        animationSpec = tween(durationMillis = 120, easing = FastOutSlowInEasing),
        label = "volume_progress"
    )

    // Appearing takes 150 ms, with the capsule fading in while it grows from 85% to full size.
    val enterTransition = fadeIn(animationSpec = tween(150)) + 
                          scaleIn(animationSpec = tween(150), initialScale = 0.85f)
    
    // Disappearing takes 250 ms, longer than appearing, and shrinks back to 85% while fading out.
    val exitTransition = fadeOut(animationSpec = tween(250)) + 
                         scaleOut(animationSpec = tween(250), targetScale = 0.85f)

    // Always wrap in AnimatedVisibility, containing a fixed-size capsule
    AnimatedVisibility(
        visible = visible,
        enter = enterTransition,
        exit = exitTransition
    ) {
        // A 24 dp corner radius is half the 48 dp width, so both ends are full semicircles. The
        // same shape is reused for the shadow, the clip, the border and the fill.
        val pillShape = RoundedCornerShape(24.dp) // High pill capsule shape

        // Determine Volume Icon based on fractional percent level
        val isMuted = currentVolume == 0
        // Mute depends on the raw level being exactly zero, not on the fraction. Other levels are
        // bucketed by targetPercent. For example, 7 of 15 (0.467) falls in the second branch and
        // shows VolumeDown, while 12 of 15 (0.8) shows VolumeUp.
        val volumeIcon = if (isMuted) {
            Icons.AutoMirrored.Filled.VolumeMute
        } else if (targetPercent < 0.35f) {
            Icons.AutoMirrored.Filled.VolumeDown
        } else if (targetPercent < 0.70f) {
            Icons.AutoMirrored.Filled.VolumeDown
        } else {
            Icons.AutoMirrored.Filled.VolumeUp
        }

        // The fixed-size capsule container
        Surface(
            modifier = Modifier
                .width(48.dp)
                .height(170.dp) // Slim elegant height
                .shadow(
                    elevation = 12.dp,
                    shape = pillShape,
                    ambientColor = Color.Black.copy(alpha = 0.4f)
                )
                .clip(pillShape)
                .border(1.5.dp, Color.White.copy(alpha = 0.18f), pillShape),
            shape = pillShape,
            color = Color(0xDE1A1A1A) // Sleek iOS dark glass-like backdrop
        ) {
            // The bottom alignment anchors the fill to the base so it grows upward. fillMaxHeight
            // takes animatedPercent as a fraction of the 170 dp height, so 0.5 gives an 85 dp
            // fill. Clipping the fill with the capsule shape keeps its corners inside the outline.
            // The fill is declared before the Column so the icon and text are drawn on top of it.
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.BottomCenter
            ) {
                // Fluid Filling Slider Mask
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(animatedPercent)
                        .clip(pillShape)
                        .background(
                            brush = Brush.verticalGradient(
                                colors = listOf(
                                    pillColor.copy(alpha = 0.85f),
                                    pillColor
                                )
                            )
                        )
                )

                // Foreground Content (Icon + Percent)
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(vertical = 12.dp),
                    verticalArrangement = Arrangement.SpaceBetween,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Top side circle
                    Box(
                        modifier = Modifier
                            .size(32.dp)
                            .clip(CircleShape)
                            .background(Color.Black.copy(alpha = 0.25f)),
                        contentAlignment = Alignment.Center
                    ) {
                        // The 20 dp white icon sits inside a 32 dp translucent dark circle, which
                        // keeps it readable whether or not the fill reaches it. In the text below,
                        // toInt truncates the percentage, so 7 of 15 (46.67) is shown as "46%".
                        Icon(
                            imageVector = volumeIcon,
                            contentDescription = "Volume Icon",
                            modifier = Modifier.size(20.dp),
                            tint = Color.White
                        )
                    }

                    // Bottom text percentage indicator
                    Text(
                        text = "${(targetPercent * 100).toInt()}%",
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.5.sp
                    )
                }
            }
        }
    }
}
