/*
 * Draws a burning candle and the warm light it throws on its surroundings, using Compose Canvas.
 * Every canvas reads a shared CandleState: frame to redraw, intensity for brightness and size,
 * burn for body height, sway and swayTip to bend the flame, and the ember arrays for sparks.
 * CandleLightOverlay uses an AGSL runtime shader on API 33+ and two radial gradients below that,
 * and both size their light with the same radius formula. RealisticCandleLayer draws the twisted
 * wax body first and, only when lit, adds glow, flame and embers on top, all anchored at a wick
 * point it computes. Every light layer uses BlendMode.Plus, so it brightens whatever was drawn
 * underneath.
 */
package ru.nordelor.app.presentation.prayer.candle

import android.graphics.RuntimeShader
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.foundation.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.PI
import kotlin.math.sin
import ru.nordelor.app.core.ui.theme.candleAmber
import ru.nordelor.app.core.ui.theme.candleBlue
import ru.nordelor.app.core.ui.theme.candleCore
import ru.nordelor.app.core.ui.theme.candleWarm

// Сдержанная цветовая рецептура: тёплое ядро, чуть холоднее края пламени.
private const val CANDLE_LIGHT_AGSL = """
    uniform float2 uOrigin;
    uniform float  uRadius;
    uniform float  uIntensity;
    uniform float  uTime;
    layout(color) uniform half4 uWarm;
    layout(color) uniform half4 uCool;

    // Дешёвый хеш-шум: зерно не даёт градиенту бандиться на OLED.
    float grain(float2 p) {
        return fract(sin(dot(p, float2(12.9898, 78.233))) * 43758.5453);
    }

    half4 main(float2 coord) {
        float2 d = (coord - uOrigin) / uRadius;
        d.y *= 0.72;                       // свет от свечи вытянут вверх по образу
        float r = length(d);

        // Двойной экспоненциальный спад: горячее ядро плюс мягкий ореол.
        float core = exp(-r * r * 2.6);
        float halo = exp(-r * 1.15) * 0.42;
        float f = (core + halo) * uIntensity;

        f += (grain(coord + uTime) - 0.5) * 0.012 * f;

        half3 tint = mix(uCool.rgb, uWarm.rgb, clamp(core * 1.4, 0.0, 1.0));
        return half4(tint * f, f);         // premultiplied, кладётся в BlendMode.Plus
    }
"""

/**
 * Float copy of PI, used as the half-period phase offset for the right edge in twistedBodyPath.
 */
private const val PI_F = PI.toFloat()

/**
 * Wax palette shared by the body gradients, the rim and the groove strokes, ordered from lightest
 * to darkest.
 */
private val WaxLit = Color(0xFFF8DE95)
private val WaxMid = Color(0xFFE3BE60)
private val WaxShade = Color(0xFFA8823A)
private val WaxDeep = Color(0xFF6E5220)

/**
 * Тёплое свечение, которое свеча роняет на окружение.
 *
 * Центр света фиксирован в [flameOrigin]. На API 33+ свет рисуется шейдером,
 * на старых устройствах тот же вид собирается из двух радиальных градиентов.
 */
@Composable
fun CandleLightOverlay(
    state: CandleState,
    flameOrigin: Offset,
    radiusPx: Float,
    modifier: Modifier = Modifier,
) {
    // RuntimeShader only exists from API 33, so this check keeps AgslLightOverlay from being
    // called on older devices.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        AgslLightOverlay(state, flameOrigin, radiusPx, modifier)
    } else {
        GradientLightOverlay(state, flameOrigin, radiusPx, modifier)
    }
}

@RequiresApi(Build.VERSION_CODES.TIRAMISU)
@Composable
private fun AgslLightOverlay(
    state: CandleState,
    flameOrigin: Offset,
    radiusPx: Float,
    modifier: Modifier,
) {
    // The shader is built once and changed in place on every draw, and the brush is keyed on that
    // same instance, so new uniform values apply without making a new brush.
    val shader = remember { RuntimeShader(CANDLE_LIGHT_AGSL) }
    val brush = remember(shader) { ShaderBrush(shader) }
    // Colors are turned into ARGB ints outside the draw lambda, because setColorUniform takes an
    // int.
    val warmArgb = candleWarm.toArgb()
    val coolArgb = Color(0xFF7A4A12).toArgb()

    Canvas(modifier) {
        state.frame // чтение кадра: перерисовывать каждый кадр

        shader.setFloatUniform("uOrigin", flameOrigin.x, flameOrigin.y)
        // The radius grows from 0.88 to 1.10 of radiusPx as intensity goes from 0 to 1; for
        // example, radiusPx 300 at intensity 0.5 gives 300 × 0.99 = 297. GradientLightOverlay uses
        // the same formula so both paths match in size.
        shader.setFloatUniform("uRadius", radiusPx * (0.88f + 0.22f * state.intensity))
        // At the centre the shader has core 1 and halo 0.42, so f = 1.42 × 0.20 × intensity, which
        // peaks at 0.284 when intensity is 1.
        shader.setFloatUniform("uIntensity", state.intensity * 0.20f)
        // Shifting the hash input by time changes the grain each frame. The grain moves f by at
        // most ±0.6% of its own value, so it breaks up banding without visible flicker.
        shader.setFloatUniform("uTime", state.frame * 0.017f)
        shader.setColorUniform("uWarm", warmArgb)
        shader.setColorUniform("uCool", coolArgb)

        // The rect covers the whole canvas, and the shader works out brightness from absolute
        // pixel coordinates, so flameOrigin must be in this canvas's coordinate space.
        drawRect(brush = brush, blendMode = BlendMode.Plus)
    }
}

@Composable
private fun GradientLightOverlay(
    state: CandleState,
    flameOrigin: Offset,
    radiusPx: Float,
    modifier: Modifier,
) {
    // Same cool tone as the shader's uCool, so the fallback halo has the same tint.
    val cool = Color(0xFF7A4A12)
    Canvas(modifier) {
        state.frame

        val intensity = state.intensity
        // Matches the shader's uRadius formula.
        val r = radiusPx * (0.88f + 0.22f * intensity)

        // Два слоя повторяют крутизну шейдера: яркое тёплое ядро и широкий прохладный ореол.
        drawCircle(
            brush = Brush.radialGradient(
                0f to candleWarm.copy(alpha = 0.12f * intensity),
                0.35f to candleWarm.copy(alpha = 0.06f * intensity),
                1f to Color.Transparent,
                center = flameOrigin,
                radius = r,
            ),
            radius = r,
            center = flameOrigin,
            blendMode = BlendMode.Plus,
        )
        // The wider cool circle, 2.1 × r, stands in for the shader's slow halo falloff. At
        // intensity 1 its centre alpha of 0.08 adds to the warm layer's 0.12, giving 0.20 at the
        // flame origin.
        drawCircle(
            brush = Brush.radialGradient(
                0f to cool.copy(alpha = 0.08f * intensity),
                1f to Color.Transparent,
                center = flameOrigin,
                radius = r * 2.1f,
            ),
            radius = r * 2.1f,
            center = flameOrigin,
            blendMode = BlendMode.Plus,
        )
    }
}

/**
 * The candle stands on the bottom edge of the canvas, centred horizontally. The flame grows upward
 * from above the body, so the canvas needs room above the candle for it.
 */
@Composable
fun RealisticCandleLayer(
    state: CandleState,
    modifier: Modifier = Modifier,
    lit: Boolean = true,
    flameHeight: Dp = 54.dp,
    flameWidth: Dp = 15.dp,
    candleWidth: Dp = 38.dp,
    candleHeight: Dp = 112.dp,
) {
    Canvas(modifier = modifier) {
        state.frame
        // k is 0 when unlit, which also makes the warm glow on the body disappear.
        val k = if (lit) state.intensity else 0f
        // burn 0 keeps the full height and burn 1 leaves 45% of it; for example, 112dp at burn 0.5
        // gives 112 × 0.725 = 81.2dp.
        val bodyH = candleHeight.toPx() * (1f - state.burn * 0.55f) // свеча оплывает по мере сгорания
        val bodyW = candleWidth.toPx()
        val cx = size.width / 2f
        val bottom = size.height
        val top = bottom - bodyH

        // Основание пламени по центру, чуть выше верха свечи.
        val wick = Offset(cx, top - 4.dp.toPx())

        // The body is drawn first so that the additive flame layers brighten on top of it. The
        // wick line is part of the body, so an unlit candle still shows it.
        drawCandleBody(state, cx, top, bodyW, bodyH, k)
        if (!lit) return@Canvas

        // Flame height ranges from 0.86 to 1.08 of flameHeight and width from 0.90 to 1.04 of
        // flameWidth; for example, 54dp at k = 1 gives 58.32dp.
        val fH = flameHeight.toPx() * (0.86f + 0.22f * k)
        val fW = flameWidth.toPx() * (0.90f + 0.14f * k)

        drawGlow(wick, fH, k)
        drawFlame(wick, fW, fH, state.sway, state.swayTip, k)
        drawEmbers(state, wick)
    }
}

/**
 * k only scales the warm overlay near the top of the body; the wax itself is drawn the same
 * whether lit or not.
 */
private fun DrawScope.drawCandleBody(
    state: CandleState, cx: Float, top: Float, w: Float, h: Float, k: Float
) {
    val left = cx - w / 2f
    // With the default 38dp width the pitch is 47.5dp, so a full 112dp body shows about 2.4 turns.
    val pitch = w * 1.25f // шаг одного витка скрученной восковой косы

    // Контур скрученного корпуса; всё тело рисуется внутри него.
    val body = twistedBodyPath(cx, top, w, h, pitch)

    // The fill rects and grooves reach past the body's outline, and the clip trims them to the
    // twisted shape.
    clipPath(body) {
        // Вертикальный градиент воска: светлый верх, тень книзу.
        drawRect(
            brush = Brush.verticalGradient(
                0.0f to WaxLit,
                0.16f to Color(0xFFEFD183),
                0.55f to WaxMid,
                1.0f to WaxShade,
                startY = top, endY = top + h,
            ),
            topLeft = Offset(left - w, top),
            size = Size(w * 3f, h),
        )

        // Поперечное затенение: тёмные края и блик ближе к центру.
        drawRect(
            brush = Brush.horizontalGradient(
                0f to WaxDeep.copy(alpha = 0.55f),
                0.28f to Color.Transparent,
                0.42f to Color.White.copy(alpha = 0.22f),
                0.62f to Color.Transparent,
                1f to WaxDeep.copy(alpha = 0.62f),
                startX = left, endX = left + w,
            ),
            topLeft = Offset(left, top),
            size = Size(w, h),
        )

        // Спиральные бороздки с бликом по поверхности.
        drawTwistGrooves(cx, top, w, h, pitch)
    }

    // Овальная чашечка расплавленного воска.
    val rimH = w * 0.34f
    // The rim is drawn after the clip ends, so it can overhang the body by 4% on each side.
    drawOval(
        brush = Brush.verticalGradient(
            0f to WaxLit, 1f to WaxShade, startY = top - rimH * 0.5f, endY = top + rimH * 0.5f,
        ),
        topLeft = Offset(cx - w * 0.54f, top - rimH * 0.5f),
        size = Size(w * 1.08f, rimH),
    )
    // горячее зеркало в центре
    drawOval(
        brush = Brush.radialGradient(
            0f to Color(0xFFC9A24A), 1f to WaxLit.copy(alpha = 0f),
            center = Offset(cx, top), radius = w * 0.34f,
        ),
        topLeft = Offset(cx - w * 0.34f, top - rimH * 0.30f),
        size = Size(w * 0.68f, rimH * 0.60f),
    )

    // свечение на теле свечи
    drawRoundRect(
        brush = Brush.verticalGradient(
            0f to candleWarm.copy(alpha = 0.45f * k), 1f to Color.Transparent,
        ),
        topLeft = Offset(left, top),
        size = Size(w, h * 0.40f),
        cornerRadius = CornerRadius(w * 0.14f),
        blendMode = BlendMode.Plus,
    )

    // фитиль
    val wickColor = Color(0xFF2A1D12)
    // The wick runs from 3dp above the top to 4dp below it, under the rim highlights. It ends 1dp
    // below the flame base, which sits 4dp above the top.
    drawLine(
        color = wickColor,
        start = Offset(cx, top - 3.dp.toPx()),
        end = Offset(cx, top + 4.dp.toPx()),
        strokeWidth = 2.2.dp.toPx(),
        cap = StrokeCap.Round,
    )
}

/**
 * Контур скрученного корпуса: края колеблются по синусу в противофазе, что даёт вид спирали.
 */
private fun DrawScope.twistedBodyPath(cx: Float, top: Float, w: Float, h: Float, pitch: Float): Path {
    // half = w/2 − amp keeps the edges within cx ± w/2 even at full swing.
    val amp = w * 0.055f          // скручивание мягкое
    val half = w / 2f - amp
    // The step is at least 3px, which limits how many segments a low-density screen produces.
    val step = 6.dp.toPx().coerceAtLeast(3f)
    // Angular frequency that gives one sine period per pitch of height.
    val k = (2.0 * PI / pitch).toFloat()
    return Path().apply {
        moveTo(cx - half + sin(0f * k) * amp, top)
        var y = top
        // Goes down the left edge. The last sample can fall short of the bottom, so the exact
        // bottom point is added after the loop.
        while (y < top + h) {
            lineTo(cx - half + sin((y - top) * k) * amp, y); y += step
        }
        lineTo(cx - half + sin(k * h) * amp, top + h)
        // Because sin(θ + π) = −sin θ, this works out to cx + half + sin θ · amp. At each y both
        // edges move the same way, so the width stays 2 · half.
        lineTo(cx + half - sin(k * h + PI_F) * amp, top + h)
        y = top + h
        while (y > top) {
            lineTo(cx + half - sin((y - top) * k + PI_F) * amp, y); y -= step
        }
        // In Float, sin(PI_F) is almost 0, so this lands close to the top right corner before
        // close().
        lineTo(cx + half - sin(PI_F) * amp, top)
        close()
    }
}

/**
 * Спиральные бороздки: на каждом витке тёмная линия и светлый блик над ней.
 */
private fun DrawScope.drawTwistGrooves(
    cx: Float, top: Float, w: Float, h: Float, pitch: Float,
) {
    // Grooves span cx ± w, twice the body width, so the curves fully cross the body before
    // clipping.
    val left = cx - w
    val right = cx + w
    val rise = pitch * 0.62f          // подъём бороздки поперёк свечи
    val bow = w * 0.16f               // насколько сильно перегиб
    // Starting one pitch below the bottom and ending one pitch above the top means grooves that
    // slope upward still cover the corners.
    var y = top + h + pitch
    while (y > top - pitch) {
        // Тёмная бороздка с изгибом.
        drawPath(
            Path().apply {
                moveTo(left, y)
                // A quadratic's midpoint is at y − rise/2 + bow/2, so the groove sags bow/2 below
                // a straight line; for example, 38dp width gives a 3.04dp sag.
                quadraticTo(cx, y - rise * 0.5f + bow, right, y - rise)
            },
            WaxDeep.copy(alpha = 0.42f),
            style = Stroke(width = w * 0.075f, cap = StrokeCap.Round),
        )
        // светлый блик на плече валика, чуть выше
        drawPath(
            Path().apply {
                // The same curve moved up by 0.10 w, so the highlight sits just above each dark
                // groove.
                moveTo(left, y - w * 0.10f)
                quadraticTo(cx, y - rise * 0.5f + bow - w * 0.10f, right, y - rise - w * 0.10f)
            },
            Color.White.copy(alpha = 0.20f),
            style = Stroke(width = w * 0.05f, cap = StrokeCap.Round),
        )
        y -= pitch
    }
}

/**
 * The three circles stack additively, so the centre alpha adds up to 0.44 · k.
 */
private fun DrawScope.drawGlow(wick: Offset, fH: Float, k: Float) {
    // Ореол центрирован над фитилём, в середине пламени.
    val glowCenter = Offset(wick.x, wick.y - fH * 0.45f)
    arrayOf(
        fH * 1.60f to 0.10f,  // широкий тёплый ореол
        fH * 0.95f to 0.14f,
        fH * 0.55f to 0.20f,  // тугое горячее ядро
    ).forEach { (r, a) ->
        drawCircle(
            brush = Brush.radialGradient(
                0f to candleWarm.copy(alpha = a * k), 1f to Color.Transparent, center = glowCenter, radius = r,
            ),
            radius = r,
            center = glowCenter,
            blendMode = BlendMode.Plus,
        )
    }
}

private fun DrawScope.drawFlame(
    wick: Offset, w: Float, h: Float, sway: Float, swayTip: Float, k: Float,
) {
    // Внешний контур пламени.
    val tipX = wick.x + swayTip * w * 1.25f
    val tipY = wick.y - h
    val mid = sway * w * 0.45f

    val outer = Path().apply {
        moveTo(wick.x - w, wick.y)
        cubicTo(
            wick.x - w * 1.12f + mid, wick.y - h * 0.42f,
            tipX - w * 0.52f, tipY + h * 0.26f,
            tipX, tipY,
        )
        cubicTo(
            tipX + w * 0.52f, tipY + h * 0.26f,
            wick.x + w * 1.12f + mid, wick.y - h * 0.42f,
            wick.x + w, wick.y,
        )
        // Both control points sit 0.07 h below the wick, so the bottom bulges by 0.75 × 0.07 h ≈
        // 0.053 h.
        cubicTo(
            wick.x + w * 0.55f, wick.y + h * 0.07f,
            wick.x - w * 0.55f, wick.y + h * 0.07f,
            wick.x - w, wick.y,
        )
        close()
    }
    // The gradient runs from the tip to the wick: faint amber at the tip and brightest core colour
    // at 75% of the way down.
    drawPath(
        path = outer,
        brush = Brush.verticalGradient(
            0f to candleAmber.copy(alpha = 0.55f * k),
            0.30f to candleWarm.copy(alpha = 0.92f * k),
            0.75f to candleCore.copy(alpha = 0.98f * k),
            1f to candleWarm.copy(alpha = 0.88f * k),
            startY = tipY, endY = wick.y,
        ),
        blendMode = BlendMode.Plus,
    )

    // Горячее ядро, узкое и почти белое у основания.
    val coreW = w * 0.42f
    val coreH = h * 0.46f
    // The core tip leans by 0.8 · coreW · sway, much less than the outer tip, so the two shapes
    // bend apart.
    val coreX = wick.x + sway * coreW * 0.8f
    val core = Path().apply {
        moveTo(wick.x - coreW, wick.y)
        cubicTo(
            wick.x - coreW, wick.y - coreH * 0.55f,
            coreX - coreW * 0.4f, wick.y - coreH * 0.8f,
            coreX, wick.y - coreH,
        )
        cubicTo(
            coreX + coreW * 0.4f, wick.y - coreH * 0.8f,
            wick.x + coreW, wick.y - coreH * 0.55f,
            wick.x + coreW, wick.y,
        )
        close()
    }
    drawPath(
        path = core,
        brush = Brush.verticalGradient(
            0f to candleCore.copy(alpha = 0.95f * k), 1f to Color.White.copy(alpha = 0.85f * k),
            startY = wick.y - coreH, endY = wick.y,
        ),
        blendMode = BlendMode.Plus,
    )

    // Голубое основание пламени у фитиля.
    drawCircle(
        brush = Brush.radialGradient(
            0f to candleBlue.copy(alpha = 0.55f * k), 1f to Color.Transparent,
            center = wick, radius = w * 0.75f,
        ),
        radius = w * 0.75f,
        center = wick,
        blendMode = BlendMode.Plus,
    )
}

/**
 * Reads the first emberCount entries of the parallel ember arrays, which must each have at least
 * that many entries. Positions are offsets from the wick.
 */
private fun DrawScope.drawEmbers(state: CandleState, wick: Offset) {
    for (i in 0 until state.emberCount) {
        val a = state.emberAlpha[i]
        val r = state.emberR[i]
        val p = Offset(wick.x + state.emberX[i], wick.y + state.emberY[i])
        drawCircle(
            brush = Brush.radialGradient(
                0f to candleWarm.copy(alpha = a), 0.45f to candleAmber.copy(alpha = a * 0.55f),
                1f to Color.Transparent, center = p, radius = r * 3.4f,
            ),
            radius = r * 3.4f,
            center = p,
            blendMode = BlendMode.Plus,
        )
        // A bright dot of 0.6 r sits inside a soft halo of 3.4 r.
        drawCircle(candleCore.copy(alpha = 0.9f * a), radius = r * 0.6f, center = p, blendMode = BlendMode.Plus)
    }
}
