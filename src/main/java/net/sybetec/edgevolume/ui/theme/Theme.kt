/*
 * Wraps content in MaterialTheme with one of two fixed color schemes and the shared Typography.
 * Both schemes use TealPrimary with white onPrimary, and they differ in secondary accent and in
 * background, surface and text tones. The scheme follows the system dark-mode setting unless the
 * caller passes darkTheme explicitly.
 */
package net.sybetec.edgevolume.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Scheme slots not named here keep the defaults that darkColorScheme supplies, and the light
 * scheme below works the same way with lightColorScheme.
 */
private val DarkColorScheme = darkColorScheme(
    primary = TealPrimary,
    onPrimary = Color.White,
    secondary = TealAccent,
    background = DarkBackground,
    onBackground = Color(0xFFF0F0F0),
    surface = DarkSurface,
    onSurface = Color(0xFFF0F0F0),
    surfaceVariant = DarkSurfaceVariant,
    onSurfaceVariant = Color(0xFFCCCCCC),
)

private val LightColorScheme = lightColorScheme(
    primary = TealPrimary,
    onPrimary = Color.White,
    secondary = TealDark,
    background = LightBackground,
    onBackground = Color(0xFF1A1C1E),
    surface = LightSurface,
    onSurface = Color(0xFF1A1C1E),
    surfaceVariant = LightSurfaceVariant,
    onSurfaceVariant = Color(0xFF44474E),
)

@Composable
fun EdgeVolumeTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // The choice is made on every recomposition, so a system theme change switches schemes without
    // a restart.
    MaterialTheme(
        colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme,
        typography = Typography,
        content = content,
    )
}
