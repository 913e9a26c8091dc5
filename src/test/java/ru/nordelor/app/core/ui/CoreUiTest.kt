/*
 * Checks two shared UI helpers under Robolectric with native graphics. The first test drives the
 * composable through three state changes and records the host view's keep-screen-on flag after
 * each. The second writes a small PNG to a temp file, then loads it and a missing asset through
 * the image cache.
 */
package ru.nordelor.app.core.ui

import android.graphics.Bitmap
import android.view.View
import androidx.activity.ComponentActivity
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ru.nordelor.app.core.util.KeepScreenOn

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CoreUiTest {

    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun keepScreenOnFollowsTheFlagAndLetsGoOnLeave() {
        var lit by mutableStateOf(true)
        var shown by mutableStateOf(true)
        // Assigned inside composition, so reading it right after setContent assumes the first
        // composition has already run.
        lateinit var view: View
        rule.setContent {
            view = LocalView.current
            if (shown) KeepScreenOn(lit)
        }
        val seen = mutableListOf(view.keepScreenOn)
        // Trace: the flag starts true while lit. Turning it off gives false, turning it on again
        // gives true, and removing the composable gives false, which matches the expected list.
        for (step in listOf({ lit = false }, { lit = true }, { shown = false })) {
            step()
            // Recomposition follows the state write asynchronously, so without this wait the old
            // flag would be recorded.
            rule.waitForIdle()
            seen += view.keepScreenOn
        }
        assertEquals(listOf(true, false, true, false), seen)
    }

    @Test
    fun iconCacheDecodesAFileAndGivesNullForAMissingAsset() = runBlocking {
        val file = File.createTempFile("icon", ".png")
        val bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // A width of 4 shows that the decoded bitmap is the 4 by 3 image written above. The
        // absolute path is read as a file.
        assertEquals(4, IconImageCache.load(rule.activity, file.absolutePath)!!.width)
        // This asset name is absent, so load must give null rather than throw.
        assertNull(IconImageCache.load(rule.activity, "icons/none.png"))
    }
}
