package ru.nordelor.app.presentation.about

import android.content.ClipboardManager
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import ru.nordelor.app.core.ui.theme.NordelorTheme

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AboutScreenTest {

    @get:Rule
    val rule = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun tapOnTheAddressCopiesItAndBackLeaves() {
        var back = 0
        rule.setContent { NordelorTheme { AboutScreen(onBack = { back++ }) } }
        rule.onNodeWithText("Перейти на сайт приложения").performScrollTo()
        rule.waitForIdle()
        val decor = rule.activity.window.decorView
        val shot = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(shot))
        // A look at the screen for people, in target/screenshots; the test does not compare it.
        File("target/screenshots").apply { mkdirs() }.resolve("about.png").outputStream()
            .use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }

        rule.onNodeWithText("feedback@mail.example").performScrollTo().performClick()
        val clip = rule.activity.getSystemService(ClipboardManager::class.java)!!.primaryClip!!
        assertEquals("feedback@mail.example", clip.getItemAt(0).text.toString())
        assertEquals("Адрес скопирован", ShadowToast.getTextOfLatestToast())

        rule.onNodeWithContentDescription("Назад").performClick()
        assertEquals(1, back)
    }
}
