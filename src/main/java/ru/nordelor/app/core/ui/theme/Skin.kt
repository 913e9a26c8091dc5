/*
 * Defines two colour sets that screens can paint with, and hands the chosen one down the
 * composition tree. A screen wraps its content in Skinned, which provides the Skin through
 * LocalSkin and sets LocalContentColor to the skin's onSurface. Code lower in the tree then reads
 * LocalSkin.current instead of taking colours as parameters. The loose colour values outside the
 * skins are shared: both skins use the gold pair, and NordelorTheme uses vermilion directly.
 */
package ru.nordelor.app.core.ui.theme

import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The colours a screen paints with. Screens pick one with [Skinned] and read it back through
 * [LocalSkin], so helpers deep in a screen never take colours as parameters.
 */
@Immutable
class Skin(
    val gold: Color,
    val goldHighlight: Color,
    val onSurface: Color,
    val onSurfaceDim: Color,
    val accent: Color,
    val panel: Color,
    val panelBorder: Color,
    val backdropTop: Color,
    val backdropBottom: Color,
)

// Leaf gold and its light edge, shared by both skins and by the ornaments.
internal val Gold = Color(0xFFD4AF37)
internal val GoldHighlight = Color(0xFFF6DE8D)

// Parchment of the prayer text and the vermilion of its initials and rubrics.
val parchment = Color(0xFFF4E7C5)
val parchmentDim = Color(0xFFE2CF9F)
val vermilion = Color(0xFFC0301E)
val vermilionDeep = Color(0xFF8C1C10)

// Flame colours, from the blue root at the wick to the almost white core.
val candleAmber = Color(0xFFFF9B2F)
val candleBlue = Color(0xFF4A78FF)
val candleCore = Color(0xFFFFF5DA)
val candleWarm = Color(0xFFFFC56E)

/** Deep azure of an iconostasis vault, with gold. */
val azureSkin = Skin(
    gold = Gold,
    goldHighlight = GoldHighlight,
    onSurface = Color(0xFFEFE8D6),
    onSurfaceDim = Color(0xFFB3B8C6),
    accent = Color(0xFF7FA7E0),
    panel = Color(0xCC0D2550),
    panelBorder = Gold.copy(alpha = 0.55f),
    backdropTop = Color(0xFF0E3069),
    backdropBottom = Color(0xFF05132E),
)

/** Dark oak of a church interior by candlelight, with gold. */
val oakSkin = Skin(
    gold = Gold,
    goldHighlight = GoldHighlight,
    onSurface = Color(0xFFF1E6CF),
    onSurfaceDim = Color(0xFFBFAE92),
    accent = vermilion,
    panel = Color(0xCC2B1B0E),
    panelBorder = Gold.copy(alpha = 0.55f),
    backdropTop = Color(0xFF3A2414),
    backdropBottom = Color(0xFF140C05),
)

/**
 * A static local: reads of it are not tracked, so providing a different skin recomposes the whole
 * subtree below. Content with no Skinned above it gets azureSkin.
 */
val LocalSkin = staticCompositionLocalOf { azureSkin }

/** Gives [content] the [skin]; plain text and icons default to its surface colour. */
@Composable
fun Skinned(skin: Skin, content: @Composable () -> Unit) {
    // The skin and the content colour are provided together, so text without an explicit colour
    // matches the skin. A nested Skinned overrides both, but only for its own subtree.
    CompositionLocalProvider(
        LocalSkin provides skin,
        LocalContentColor provides skin.onSurface,
        content = content,
    )
}
