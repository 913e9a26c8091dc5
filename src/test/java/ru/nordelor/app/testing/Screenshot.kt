/*
 * Writes PNG screenshots from Robolectric tests for a person to look at. Both functions let the
 * main looper run a few frames, draw the decor view into a bitmap and save it. The compose-rule
 * version waits for Compose to go idle first, then hands off to the Activity version.
 */
package ru.nordelor.app.testing

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.time.Duration

/*
 * Screenshots for a person to look at, written as target/screenshots/<name>.png.
 * The test class needs @GraphicsMode(GraphicsMode.Mode.NATIVE) and
 * @Config(qualifiers = "w360dp-h640dp-xhdpi") (a 720x1280 picture). Compose's captureToImage() times
 * out under Robolectric (its main looper is not pumped while it waits), so the decor view is drawn by hand.
 *
 *   @get:Rule val rule = createAndroidComposeRule<ComponentActivity>()
 *   rule.setContent { ... }; rule.saveScreenshot("library")
 * or, for a real activity: Robolectric.buildActivity(MainActivity::class.java).setup().get().saveScreenshot("main")
 */

/** Lets pending frames run, draws the whole window and writes it; returns the file. */
fun Activity.saveScreenshot(name: String): File {
    // Robolectric's shadow of the main looper, used to move frame time forward by hand.
    val looper = shadowOf(Looper.getMainLooper())
    // A few frame ticks so Compose measures, draws and settles its first animations.
    repeat(5) { looper.idleFor(Duration.ofMillis(16)) }
    val view = window.decorView
    // A decor view of zero size cannot be drawn, and createBitmap rejects a zero size. This check
    // fails early with a hint about why the window has no size.
    check(view.width > 0 && view.height > 0) { "the window has no size yet; is the activity resumed?" }
    // The bitmap is the size of the window: 720×1280 under the xhdpi 360×640 dp qualifiers.
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    // The screenshots.dir system property overrides the default folder. mkdirs creates the folder
    // when it does not exist yet.
    val dir = File(System.getProperty("screenshots.dir") ?: "target/screenshots").apply { mkdirs() }
    val file = File(dir, "$name.png")
    // use closes the stream even if compress throws.
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}

/** Same, for a compose rule made with createAndroidComposeRule<ComponentActivity>(). */
fun AndroidComposeTestRule<*, out ComponentActivity>.saveScreenshot(name: String): File {
    // waitForIdle lets pending Compose work finish before the frames are pumped and the view is
    // drawn.
    waitForIdle()
    return activity.saveScreenshot(name)
}
