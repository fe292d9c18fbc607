/*
 * Starts the settings UI: onCreate builds one EdgeVolumePreferences for this activity and hands it
 * to SettingsScreen inside the app theme, so every control reads and writes through that one
 * object.
 */
package net.sybetec.edgevolume

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import net.sybetec.edgevolume.data.EdgeVolumePreferences
import net.sybetec.edgevolume.ui.settings.SettingsScreen
import net.sybetec.edgevolume.ui.theme.EdgeVolumeTheme

/** The launcher screen: every setting, with a live preview of the edge trigger. */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = EdgeVolumePreferences(this)
        setContent {
            EdgeVolumeTheme {
                SettingsScreen(prefs)
            }
        }
    }
}
