/*
 * Draw-only decorations shared by screens: modifiers that paint behind or over content, and small
 * composables built on Canvas and Text. Gold comes either from the theme constants Gold and
 * GoldHighlight or from the current Skin. The lozenge path helper is used both for the frame
 * corners and for the divider.
 */
package ru.nordelor.app.core.ui

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import ru.nordelor.app.core.ui.theme.Gold
import ru.nordelor.app.core.ui.theme.GoldHighlight
import ru.nordelor.app.core.ui.theme.LocalSkin
import ru.nordelor.app.core.ui.theme.Skin

/** The skin's vertical gradient, with a faint light falling from the top centre. */
fun Modifier.backdrop(skin: Skin): Modifier = drawBehind {
    drawRect(Brush.verticalGradient(listOf(skin.backdropTop, skin.backdropBottom)))
    // The glow is centred on the top edge with a radius equal to the larger side, kept at least
    // 1px so that a zero-size area does not get a zero radius.
    drawRect(
        Brush.radialGradient(
            listOf(skin.goldHighlight.copy(alpha = 0.07f), Color.Transparent),
            center = Offset(size.width / 2f, 0f),
            radius = size.maxDimension.coerceAtLeast(1f),
        ),
    )
}

/**
 * A gold frame drawn over the content: a gilded outer line, a thin inner line and a lozenge at
 * each corner. It draws after the content so that a background set further down the chain does
 * not hide it.
 */
fun Modifier.goldFiligreeBorder(
    strokeWidth: Dp = 1.5.dp,
    cornerRadius: Dp = 12.dp,
    alpha: Float = 1f,
): Modifier = drawWithContent {
    drawContent()
    // Alpha is clamped to 0..1 before drawing; e.g. 1.5f draws fully opaque and -1f draws fully
    // transparent.
    drawFiligree(strokeWidth.toPx(), cornerRadius.toPx(), alpha.coerceIn(0f, 1f))
}

private fun DrawScope.drawFiligree(stroke: Float, radius: Float, alpha: Float) {
    // Nothing is drawn unless both sides exceed two strokes; e.g. with a 3px stroke, a 6px-wide
    // element gets no frame.
    if (size.width <= stroke * 2 || size.height <= stroke * 2) return
    // One gradient runs along the diagonal from top-left to bottom-right, so the highlights shift
    // along the frame instead of repeating on each side.
    val gilt = Brush.linearGradient(
        listOf(Gold, GoldHighlight, Gold, GoldHighlight.copy(alpha = 0.8f), Gold),
        start = Offset.Zero,
        end = Offset(size.width, size.height),
    )
    // A stroke is centred on its path, so insetting the rectangle by half a stroke and shrinking
    // it by a whole one keeps the full line inside the bounds.
    val half = stroke / 2f
    drawRoundRect(
        brush = gilt,
        topLeft = Offset(half, half),
        size = Size(size.width - stroke, size.height - stroke),
        cornerRadius = CornerRadius(radius),
        style = Stroke(stroke),
        alpha = alpha,
    )
    // The inner line sits three strokes in, e.g. 9px for a 3px stroke, and is drawn only when both
    // sides exceed four such insets (36px).
    val inset = stroke * 3f
    if (size.width > inset * 4 && size.height > inset * 4) {
        // Its corner radius shrinks by the inset, clamped at zero, so the inner line follows the
        // outer curve at an even distance.
        drawRoundRect(
            color = Gold,
            topLeft = Offset(inset, inset),
            size = Size(size.width - inset * 2, size.height - inset * 2),
            cornerRadius = CornerRadius((radius - inset).coerceAtLeast(0f)),
            style = Stroke(stroke * 0.5f),
            alpha = 0.5f * alpha,
        )
    }
    // The middle of a corner arc lies (1 - 1/√2) of the radius in from both edges, so the
    // lozenges sit on the outer line.
    val c = half + radius * 0.293f
    // Lozenge size grows with the stroke; e.g. a 3px stroke and a 24px radius give c = 1.5 + 24 ×
    // 0.293 ≈ 8.5px and d = 7.2px.
    val d = stroke * 2.4f
    for (p in listOf(
        Offset(c, c),
        Offset(size.width - c, c),
        Offset(c, size.height - c),
        Offset(size.width - c, size.height - c),
    )) {
        drawPath(lozenge(p, d, d), GoldHighlight, alpha = alpha)
    }
}

/**
 * A diamond through four points above, right of, below and left of the centre, at the given
 * half-height and half-width.
 */
private fun lozenge(center: Offset, halfWidth: Float, halfHeight: Float) = Path().apply {
    moveTo(center.x, center.y - halfHeight)
    lineTo(center.x + halfWidth, center.y)
    lineTo(center.x, center.y + halfHeight)
    lineTo(center.x - halfWidth, center.y)
    close()
}

/** A gold rule fading out at both ends, with a lozenge in the middle. */
@Composable
fun LozengeDivider(modifier: Modifier = Modifier) {
    val skin = LocalSkin.current
    Canvas(modifier.fillMaxWidth().height(14.dp)) {
        val cy = size.height / 2f
        val cx = size.width / 2f
        val d = 5.dp.toPx()
        val line = 1.dp.toPx()
        // Each half of the rule stops 2d short of the centre and the lozenge's half-width is d, so
        // a gap of d separates each line end from the lozenge. Each gradient runs from transparent
        // at the outer edge to gold at the gap.
        drawLine(
            Brush.horizontalGradient(listOf(Color.Transparent, skin.gold), endX = cx - d * 2),
            Offset(0f, cy), Offset(cx - d * 2, cy), line,
        )
        drawLine(
            Brush.horizontalGradient(listOf(skin.gold, Color.Transparent), startX = cx + d * 2, endX = size.width),
            Offset(cx + d * 2, cy), Offset(size.width, cy), line,
        )
        // The outer lozenge is 30% taller than it is wide; a smaller goldHighlight lozenge is
        // drawn over it.
        drawPath(lozenge(Offset(cx, cy), d, d * 1.3f), skin.gold)
        drawPath(lozenge(Offset(cx, cy), d * 0.45f, d * 0.6f), skin.goldHighlight)
    }
}

/** Text in gilded letters: a light-to-gold gradient with a soft dark shadow. */
@Composable
fun GoldTitle(
    text: String,
    modifier: Modifier = Modifier,
    style: TextStyle = MaterialTheme.typography.titleLarge,
    textAlign: TextAlign = TextAlign.Center,
    maxLines: Int = 1,
) {
    val skin = LocalSkin.current
    // merge lays the brush and shadow over the caller's style, replacing any brush or shadow it
    // had. Text that overflows maxLines ends in an ellipsis.
    Text(
        text,
        modifier,
        style = style.merge(
            TextStyle(
                brush = Brush.verticalGradient(listOf(skin.goldHighlight, skin.gold, skin.gold)),
                shadow = Shadow(Color.Black.copy(alpha = 0.6f), Offset(0f, 2f), blurRadius = 4f),
            ),
        ),
        textAlign = textAlign,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * The screen header: a dark band with a gold double rule beneath, the title in the middle, a back
 * arrow when [onBack] is given and a "+" when [onAction] is given.
 */
@Composable
fun CarvedHeader(
    title: String,
    modifier: Modifier = Modifier,
    onBack: (() -> Unit)? = null,
    onAction: (() -> Unit)? = null,
) {
    val skin = LocalSkin.current
    // Modifier order decides the size. The background and rules come before statusBarsPadding, so
    // they also cover the status-bar area, while height(56.dp) sizes only the part below it; e.g.
    // with a 24dp status bar the band is 80dp tall.
    Box(
        modifier
            .fillMaxWidth()
            .background(Brush.verticalGradient(listOf(skin.backdropBottom, skin.panel)))
            .drawBehind {
                val y = size.height - 3.dp.toPx()
                drawLine(skin.gold, Offset(0f, y), Offset(size.width, y), 1.5.dp.toPx())
                drawLine(
                    skin.gold.copy(alpha = 0.45f),
                    Offset(0f, size.height - 0.5.dp.toPx()),
                    Offset(size.width, size.height - 0.5.dp.toPx()),
                    1.dp.toPx(),
                )
            }
            .statusBarsPadding()
            .height(56.dp),
    ) {
        if (onBack != null) {
            IconButton(onClick = onBack, modifier = Modifier.align(Alignment.CenterStart)) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад", tint = skin.gold)
            }
        }
        // 52dp of padding on both sides keeps the title clear of the icon buttons and centred
        // whether or not either button is shown.
        GoldTitle(
            title,
            Modifier.align(Alignment.Center).padding(horizontal = 52.dp),
            style = MaterialTheme.typography.headlineSmall,
        )
        if (onAction != null) {
            IconButton(onClick = onAction, modifier = Modifier.align(Alignment.CenterEnd)) {
                Icon(Icons.Filled.Add, contentDescription = "Добавить", tint = skin.gold)
            }
        }
    }
}

/** Bottom room a list leaves so its last row clears the app's bottom bar and the system bar. */
@Composable
fun bottomBarSpace(): Dp = 80.dp + WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
