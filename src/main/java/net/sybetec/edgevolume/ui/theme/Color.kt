/*
 * Holds the app's shared ARGB color constants, grouped as a teal set, matching dark and light
 * background, surface, variant and card tones, and three extra accents that Theme.kt reads or
 * leaves for direct use.
 */
package net.sybetec.edgevolume.ui.theme

import androidx.compose.ui.graphics.Color

/**
 * App color palette: one teal accent over neutral surfaces.
 */
val TealPrimary = Color(0xFF009688)
val TealDark = Color(0xFF00796B)
val TealAccent = Color(0xFF80CBC4)

val DarkBackground = Color(0xFF121212) // near-black
val DarkSurface = Color(0xFF1E1E1E)
val DarkSurfaceVariant = Color(0xFF2C2C2C)
val DarkSurfaceCard = Color(0xFF191919)

val LightBackground = Color(0xFFF7F9FA)
val LightSurface = Color(0xFFFFFFFF)
val LightSurfaceVariant = Color(0xFFE8ECEF)
val LightSurfaceCard = Color(0xFFFFFFFF)

/**
 * None of these three accents appears in either color scheme in Theme.kt, so code that wants them
 * must reference them directly.
 */
val CyanAccent = Color(0xFF00BCD4)
val AmberAccent = Color(0xFFFFB300)
val PurpleAccent = Color(0xFF9C27B0)
