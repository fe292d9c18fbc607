/*
 * Renders the settings screen into a PNG. The activity goes through its full startup, gets a
 * second for the store's values to reach the screen, and then its decor view is drawn into a
 * bitmap of its own size and written out.
 */
package net.sybetec.edgevolume

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command, not part of the plain test run: starts the application, then the
 * launcher activity, as Android does, and saves the screen as target/settings-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class ScreenshotExample {
    @Test
    fun saveSettingsScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Lets the screen take the stored settings.
        settle(1000)
        // NATIVE graphics mode and the fixed 411 x 891 dp xhdpi configuration give the decor view
        // a real size and real pixels to draw.
        val screen = activity.window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // The path is relative to the working directory of the run; the quality of 100 is ignored
        // for PNG, which is lossless.
        File("target/settings-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
