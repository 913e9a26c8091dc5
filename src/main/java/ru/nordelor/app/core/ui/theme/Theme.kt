/*
 * Builds the app's material3 theme from three font families and a dark colour scheme taken from
 * azureSkin. NordelorTheme installs both through MaterialTheme and then wraps the content in
 * Skinned. That way material components and skin-aware code see the same colours. Only the font
 * families change; sizes, weights, line heights and spacing stay at the material3 defaults.
 */
package ru.nordelor.app.core.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import ru.nordelor.app.R

/** Church Slavonic-like book face: drop caps and rubrics. */
val ustavFamily = FontFamily(
    Font(R.font.old_standard),
    Font(R.font.old_standard_bold, FontWeight.Bold),
    Font(R.font.old_standard_italic, FontWeight.Normal, FontStyle.Italic),
)

private val bodyFamily = FontFamily(
    Font(R.font.pt_serif),
    Font(R.font.pt_serif_bold, FontWeight.Bold),
    Font(R.font.pt_serif_italic, FontWeight.Normal, FontStyle.Italic),
)

private val displayFamily = FontFamily(Font(R.font.ruslan_display))

/**
 * Copies the style and swaps only the family, so the default size, weight and spacing are kept.
 */
private fun TextStyle.withFamily(family: FontFamily) = copy(fontFamily = family)

/**
 * Calling run on a default Typography exposes its styles as receiver properties. Each role below
 * therefore starts from the material3 default and only gains a family.
 */
private val nordelorTypography = Typography().run {
    Typography(
        // Ruslan Display is a decorative capital face, fit only for the largest lines; headlines
        // stay in Old Standard so that long titles remain legible.
        displayLarge = displayLarge.withFamily(displayFamily),
        displayMedium = displayMedium.withFamily(displayFamily),
        displaySmall = displaySmall.withFamily(displayFamily),
        headlineLarge = headlineLarge.withFamily(ustavFamily),
        headlineMedium = headlineMedium.withFamily(ustavFamily),
        headlineSmall = headlineSmall.withFamily(ustavFamily),
        titleLarge = titleLarge.withFamily(bodyFamily),
        titleMedium = titleMedium.withFamily(bodyFamily),
        titleSmall = titleSmall.withFamily(bodyFamily),
        bodyLarge = bodyLarge.withFamily(bodyFamily),
        bodyMedium = bodyMedium.withFamily(bodyFamily),
        bodySmall = bodySmall.withFamily(bodyFamily),
        labelLarge = labelLarge.withFamily(bodyFamily),
        labelMedium = labelMedium.withFamily(bodyFamily),
        labelSmall = labelSmall.withFamily(bodyFamily),
    )
}

/** The app theme: a dark material3 scheme in the azure skin's colours. */
@Composable
fun NordelorTheme(content: @Composable () -> Unit) {
    // Fixed to azure. A Skinned(oakSkin) lower in the tree replaces LocalSkin and the content
    // colour for its subtree, but the material colour scheme stays azure.
    val skin = azureSkin
    // Roles not named here keep darkColorScheme's defaults. Background and surface share the
    // darker backdrop end, and tertiary and error are both vermilion.
    val scheme = darkColorScheme(
        primary = skin.gold,
        onPrimary = Color(0xFF1E1606),
        secondary = skin.accent,
        onSecondary = Color(0xFF06142E),
        tertiary = vermilion,
        background = skin.backdropBottom,
        onBackground = skin.onSurface,
        surface = skin.backdropBottom,
        onSurface = skin.onSurface,
        surfaceVariant = skin.backdropTop,
        onSurfaceVariant = skin.onSurfaceDim,
        outline = skin.panelBorder,
        error = vermilion,
    )
    MaterialTheme(colorScheme = scheme, typography = nordelorTypography) {
        // Skinned sits inside MaterialTheme, so its LocalContentColor is the innermost one and
        // wins over any content colour provided above it.
        Skinned(skin, content)
    }
}
