/*
 * Shows a full-screen cross under the azure skin, with one button that lights and quenches it. A
 * single saveable flag, lit, drives four things at once: the warm glow drawn behind the cross,
 * which drawable is shown, how opaque it is, and the button label. KeepScreenOn is called with
 * true on every composition of the screen.
 */
package ru.nordelor.app.presentation.cross

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.nordelor.app.R
import ru.nordelor.app.core.ui.CarvedHeader
import ru.nordelor.app.core.ui.backdrop
import ru.nordelor.app.core.ui.goldFiligreeBorder
import ru.nordelor.app.core.ui.theme.LocalSkin
import ru.nordelor.app.core.ui.theme.Skinned
import ru.nordelor.app.core.ui.theme.azureSkin
import ru.nordelor.app.core.ui.theme.candleWarm
import ru.nordelor.app.core.util.KeepScreenOn

/** Сияющий крест: крест во весь экран, экран не гаснет, свет включается и гасится. */
@Composable
fun CrossScreen(onBack: () -> Unit) = Skinned(azureSkin) {
    val skin = LocalSkin.current
    // Saveable, so a rotation keeps the light as the user left it.
    var lit by rememberSaveable { mutableStateOf(true) }
    KeepScreenOn(true)
    // The header sits on top, the cross box takes all the height left over through weight(1f), and
    // the toggle sits below it.
    Column(Modifier.fillMaxSize().backdrop(skin)) {
        CarvedHeader("Сияющий крест", onBack = onBack)
        Box(
            Modifier
                .weight(1f)
                .fillMaxWidth()
                .drawBehind {
                    // The glow sits behind the cross only while the light is on.
                    if (lit) {
                        // The gradient is centred on the box and reaches 0.6 of its shorter side,
                        // fading from candleWarm at 55% alpha to transparent. For example, a 400
                        // by 600 pixel box gives a 240 pixel radius.
                        drawRect(
                            Brush.radialGradient(
                                listOf(candleWarm.copy(alpha = 0.55f), Color.Transparent),
                                radius = size.minDimension * 0.6f,
                            ),
                        )
                    }
                },
            contentAlignment = Alignment.Center,
        ) {
            // When lit, the ornate drawable shows at full opacity. When unlit, the plain one shows
            // at 0.55 alpha. Fit keeps the whole cross inside the box less its 32 dp inset.
            Image(
                painter = painterResource(if (lit) R.drawable.ic_cross_ornate else R.drawable.ic_cross_orthodox),
                contentDescription = "Крест",
                modifier = Modifier.fillMaxSize().padding(32.dp),
                contentScale = ContentScale.Fit,
                alpha = if (lit) 1f else 0.55f,
            )
        }
        // The 32 dp bottom padding comes before the background, so it stays outside the pill as a
        // gap. The inner padding comes after clickable, so it is part of the tap area. The label
        // names the action the next tap will take.
        Text(
            stringResource(if (lit) R.string.candle_quench else R.string.candle_light),
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(bottom = 32.dp)
                .background(skin.panel, RoundedCornerShape(12.dp))
                .goldFiligreeBorder(1.5.dp, 12.dp)
                .clickable { lit = !lit }
                .padding(horizontal = 28.dp, vertical = 14.dp),
            color = skin.gold,
            style = MaterialTheme.typography.titleMedium,
        )
    }
}
