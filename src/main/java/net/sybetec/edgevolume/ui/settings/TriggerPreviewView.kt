package net.sybetec.edgevolume.ui.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import net.sybetec.edgevolume.model.EdgeSide

/**
 * The strip's colour for a stored appearance and colour, shared by this preview and the service's
 * real strip.
 */
fun triggerStripColor(appearance: Int, color: Long): Color {
    // The stored Long is narrowed to its low 32 bits and read as ARGB, so the top byte of those
    // bits becomes the alpha.
    val barColor = Color(color.toInt())
    return when (appearance) {
        // Only appearance 1 uses the chosen color. Every other value
        // falls back to the faint white strip.
        1 -> barColor.copy(alpha = 0.85f) // Colored trigger
        else -> Color.White.copy(alpha = 0.25f) // Faint white trigger
    }
}

/**
 * Compact preview built from plain Compose boxes that shows where the edge trigger sits,
 * how tall and wide it is, and how it looks for the given settings.
 */
@Composable
fun TriggerPreviewView(
    edgeSide: EdgeSide,
    heightPercent: Float,
    offsetPercent: Float,
    widthDp: Int,
    appearance: Int,
    color: Long,
    modifier: Modifier = Modifier
) {
    // The same shape is used for clip and border so the outline follows the clipped corners.
    val shellShape = RoundedCornerShape(18.dp)

    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "LIVE EDGE TRIGGER PREVIEW",
            style = MaterialTheme.typography.labelSmall,
            color = MaterialTheme.colorScheme.primary,
            fontWeight = FontWeight.Bold,
            modifier = Modifier.padding(bottom = 8.dp)
        )

        // Mock Phone Shell Container
        Box(
            modifier = Modifier
                .width(130.dp)
                .height(200.dp)
                .clip(shellShape)
                .background(Color(0xFF1E1E1E))
                .border(2.dp, Color(0xFF3E3E3E), shellShape)
                .padding(4.dp)
        ) {
            // Mock Device Content Pane
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(14.dp))
                    .background(Color(0xFF101214))
            ) {
                // Mock Status Bar
                Box(
                    modifier = Modifier
                        .align(Alignment.TopCenter)
                        .padding(top = 4.dp)
                        .width(28.dp)
                        .height(3.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(Color(0xFF333333))
                )

                // Shape of the trigger strip
                val stripShape = RoundedCornerShape(3.dp)
                
                // Preview bar position and size, in dp, scaled to a 180dp tall preview area
                val previewHeightDp = (heightPercent * 180f).coerceIn(24f, 170f)
                // The offset spreads over the space the bar leaves free, so 0 puts the bar at the
                // top and larger values move it down. For example, heightPercent 0.4 and
                // offsetPercent 0.5 give 0.6 × 0.5 × 180 = 54dp. The zero floor keeps the padding
                // non-negative when heightPercent exceeds 1 or offsetPercent is negative, since
                // Modifier.padding rejects negative values.
                val offsetTopDp = ((1f - heightPercent) * offsetPercent * 180f).coerceAtLeast(0f)
                
                // Mock trigger hit area thickness proportional to Settings (min 3dp, max 10dp for preview)
                val previewWidthDp = (widthDp * 0.25f).coerceIn(3f, 10f)

                // Align layout horizontally based on chosen edge
                val horizontalAlign = if (edgeSide == EdgeSide.RIGHT) Alignment.TopEnd else Alignment.TopStart

                // Filling the pane lets contentAlignment pin the strip to the top corner of the
                // chosen edge, and the top padding then moves it down from there. Any side other
                // than RIGHT lands on the left.
                Box(
                    modifier = Modifier
                        .fillMaxSize(),
                    contentAlignment = horizontalAlign
                ) {
                    // Draw dynamic trigger indicator strip
                    Box(
                        modifier = Modifier
                            .padding(top = offsetTopDp.dp)
                            .width(previewWidthDp.dp)
                            .height(previewHeightDp.dp)
                            .clip(stripShape)
                            .background(triggerStripColor(appearance, color))
                    )
                }

                // Centered edge label
                val edgeLabel = if (edgeSide == EdgeSide.RIGHT) "Right Edge" else "Left Edge"
                // Declared after the strip so it draws on top where the two overlap.
                Text(
                    text = edgeLabel,
                    fontSize = 9.sp,
                    color = Color.Gray,
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        }
    }
}
