/*
 * Shows the prayer screen for one icon. PrayerRoute collects the view model's state and hands it,
 * with the view model's callbacks, to PrayerScreen, which picks a loading, not-found or content
 * layout. PrayerContent stacks several layers in one Box: the image, its candle-driven brightness,
 * a darkening gradient, a light spot, the reading column, the hints and the tappable candle.
 * Whether text is shown, whether the card is expanded and which prayer is chosen are held locally
 * with rememberSaveable. The candle state is created here, and its burned seconds are passed to
 * onLeave when the screen is disposed.
 */
package ru.nordelor.app.presentation.prayer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.outlined.StarBorder
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material.icons.outlined.VisibilityOff
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import ru.nordelor.app.core.ui.IconImage
import ru.nordelor.app.core.ui.goldFiligreeBorder
import ru.nordelor.app.core.ui.theme.LocalSkin
import ru.nordelor.app.core.ui.theme.oakSkin
import ru.nordelor.app.core.ui.theme.parchment
import ru.nordelor.app.core.ui.theme.parchmentDim
import ru.nordelor.app.core.ui.theme.vermilion
import ru.nordelor.app.core.ui.theme.vermilionDeep
import ru.nordelor.app.core.ui.theme.ustavFamily
import ru.nordelor.app.core.util.KeepScreenOn
import ru.nordelor.app.presentation.prayer.candle.CandleLightOverlay
import ru.nordelor.app.presentation.prayer.candle.RealisticCandleLayer
import ru.nordelor.app.presentation.prayer.candle.rememberCandleState

/**
 * Takes the view model from Hilt by default. Navigation is left to the caller through onBack and
 * onAddPrayer, which receives the current icon id.
 */
@Composable
fun PrayerRoute(
    onBack: () -> Unit,
    onAddPrayer: (iconId: Long) -> Unit,
    viewModel: PrayerViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the lifecycle is below STARTED, and each
    // new emission recomposes the screen.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // PrayerScreen receives only state and plain callbacks, so any PrayerUiState value can drive
    // it without a view model.
    PrayerScreen(
        state = state,
        onBack = onBack,
        onAddPrayer = onAddPrayer,
        onFavorite = viewModel::onFavoriteClick,
        onCandleToggle = viewModel::onCandleToggle,
        onLeave = viewModel::onLeave,
    )
}

@Composable
fun PrayerScreen(
    state: PrayerUiState,
    onBack: () -> Unit,
    onAddPrayer: (iconId: Long) -> Unit,
    onFavorite: () -> Unit,
    onCandleToggle: () -> Unit,
    onLeave: (elapsedSeconds: Long) -> Unit,
) {
    // Loading and NotFound are matched by identity. Content is matched with `is`, which
    // smart-casts state so PrayerContent can take the Content type.
    when (state) {
        // Loading and NotFound share the same full-screen OakBlack box and centre their single
        // child.
        PrayerUiState.Loading -> Box(Modifier.fillMaxSize().background(OakBlack), contentAlignment = Alignment.Center) {
            CircularProgressIndicator(color = oakSkin.gold)
        }
        PrayerUiState.NotFound -> Box(Modifier.fillMaxSize().background(OakBlack), contentAlignment = Alignment.Center) {
            Text("Образ не найден", color = parchmentDim, style = MaterialTheme.typography.headlineMedium)
        }
        is PrayerUiState.Content -> PrayerContent(
            state = state,
            onBack = onBack,
            onAddPrayer = onAddPrayer,
            onFavorite = onFavorite,
            onCandleToggle = onCandleToggle,
            onLeave = onLeave,
        )
    }
}

/**
 * Box children are drawn in declaration order, so later ones sit on top. The image is drawn first,
 * then the gradient, the light spot, the reading column and the hints. The candle layer comes last
 * and is both topmost and tappable. Its onClickLabel switches between the extinguish and light
 * wording so accessibility services announce the right action. The image's alpha follows the
 * candle: 0.42 + 0.34 × intensity, so intensity 0 gives 0.42 and intensity 1 gives 0.76.
 */
@Composable
private fun PrayerContent(
    state: PrayerUiState.Content,
    onBack: () -> Unit,
    onAddPrayer: (Long) -> Unit,
    onFavorite: () -> Unit,
    onCandleToggle: () -> Unit,
    onLeave: (Long) -> Unit,
) {
    // Receives candleLit on every recomposition. The hint text below ties this to the screen
    // staying awake while the candle burns.
    KeepScreenOn(state.candleLit)
    // The seed is the icon id cut to Int, so it repeats for the same icon. running follows
    // candleLit, so the candle state is driven only while the candle is lit.
    val candle = rememberCandleState(seed = state.icon.id.toInt(), running = state.candleLit)
    val density = LocalDensity.current
    // Stays IntSize.Zero until the first layout, and the light spot is skipped until then. Without
    // that check its origin would be computed at (0, 0).
    var boxSize by remember { mutableStateOf(IntSize.Zero) }
    // Состояние прокрутки читальни переживает поворот.
    var scrollMode by rememberSaveable { mutableStateOf(false) }
    // Без текста образ занимает больше места, молитва скрыта.
    var showText by rememberSaveable { mutableStateOf(true) }
    // 0 = «Уставная», n-я — своя; переживает поворот.
    var selected by rememberSaveable(state.icon.id) { mutableStateOf(0) }
    // selected counts the «Уставная» chip as 0. Index 0 therefore asks getOrNull for -1 and gets
    // null, which means the standard prayer. Index 2 gives userPrayers[1]. If the list shrinks
    // below selected, this also yields null and the standard texts are shown. selected is keyed on
    // the icon id, so opening another icon resets it to 0.
    val userPrayer = state.userPrayers.getOrNull(selected - 1)

    // Записывается на покидание образа.
    DisposableEffect(state.icon.id) {
        // burnedSeconds is read when the effect is disposed, not when it starts. That happens
        // when the icon id changes or the screen leaves composition. The effect is keyed on
        // icon.id, so switching icons reports once for the icon being left.
        onDispose { onLeave(candle.burnedSeconds) }
    }

    // showText is checked first, so hidden text always gives 0.86. Shown and expanded gives 0.62,
    // leaving room for the tall card. Shown and collapsed gives 0.78.
    val imageFraction = when {
        !showText -> 0.86f            // без текста: образ крупнее
        scrollMode -> 0.62f            // развёрнутая молитва
        else -> 0.78f
    }

    // onSizeChanged stores the box size in pixels, which the light spot uses to place the flame.
    // The gradient over the image is dark at the very top (0.80 alpha) for the top bar. It clears
    // between 10% and 18% and darkens again to solid OakBlack at the bottom, behind the card and
    // the candle.
    Box(
        Modifier
            .fillMaxSize()
            .background(OakBlack)
            .onSizeChanged { boxSize = it },
        contentAlignment = Alignment.TopStart,
    ) {
        // ── образ ─────────────────────────────────────────────────────────
        IconImage(
            path                = state.icon.imagePath,
            title               = state.icon.titleRu,
            contentDescription  = state.icon.titleRu,
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(imageFraction)
                .align(Alignment.TopCenter)
                .graphicsLayer { alpha = 0.42f + 0.34f * candle.intensity },
            contentScale        = ContentScale.Fit,
        )

        // ── затенение для читабельности ───────────────────────────────────
        Box(
            Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        0.00f to OakBlack.copy(alpha = 0.80f),
                        0.10f to OakBlack.copy(alpha = 0.35f),
                        0.18f to Color.Transparent,
                        0.42f to OakBlack.copy(alpha = 0.35f),
                        0.66f to OakBlack.copy(alpha = 0.88f),
                        1.00f to OakBlack,
                    ),
                ),
        )

        // ── пятно живого света от озарённого пламени ──────────────────────
        if (boxSize != IntSize.Zero && state.candleLit) {
            // This is reached only after the first measurement and while the candle is lit. The
            // origin is the horizontal centre, 88% of the way down. For a 1080×2400 px box it is
            // (540, 2112). It is recomputed only when the size changes.
            val flameOrigin = remember(boxSize) {
                Offset(boxSize.width / 2f, boxSize.height * 0.88f)
            }
            // The radius is 240.dp converted with the current density. At a density of 2.75 that
            // is 660 px.
            CandleLightOverlay(
                state = candle,
                flameOrigin = flameOrigin,
                radiusPx = with(density) { 240.dp.toPx() },
                modifier = Modifier.fillMaxSize(),
            )
        }

        // ── читальня (без текста остаётся лишь верхняя панель) ────────────
        Column(
            Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .padding(horizontal = 18.dp),
        ) {
            // onToggleText flips showText first, then reads the new value. Hiding the text
            // therefore also clears scrollMode, so the card comes back collapsed when the text is
            // shown again.
            PrayerTopBar(
                title = state.icon.titleRu,
                isFavorite = state.icon.isFavorite,
                showText = showText,
                onBack = onBack,
                onFavoriteClick = onFavorite,
                onToggleText = { showText = !showText; if (!showText) scrollMode = false },
            )

            // When collapsed, the weighted spacer pushes the switch and the card down onto the
            // fixed 196.dp spacer that keeps the column clear of the candle area. When expanded,
            // only 8.dp is left and the card takes the weight instead.
            if (scrollMode) Spacer(Modifier.height(8.dp)) else Spacer(Modifier.weight(1f))

            // With the text hidden, the column holds only the top bar and the two spacers.
            if (showText) {
                // каталог: «Уставная» + свои молитвы; ＋ — добавить свою
                val switchTitles = listOf("Уставная") + state.userPrayers.map { it.title }
                // Title positions match selected: position 0 is «Уставная» and position i is
                // userPrayers[i - 1], the same offset used for userPrayer above.
                PrayerSwitch(
                    titles = switchTitles,
                    selected = selected,
                    onSelect = { selected = it },
                    onAdd = { onAddPrayer(state.icon.id) },
                )

                // The card is given weight(1f) only when expanded, so it fills the height between
                // the switch and the bottom spacer and scrolls inside it. When collapsed it wraps
                // its content.
                Spacer(Modifier.height(6.dp))
                // The title falls back from the user prayer's title to the icon's prayerTitle and
                // then titleRu. The body falls back from the user prayer's text to prayerText and
                // then description. When the candle is unlit, lightIntensity is fixed at 0.4,
                // which gives a border alpha of 0.6 + 0.4 × 0.4 = 0.76.
                ParchmentScroll(
                    modifier = if (scrollMode) Modifier.fillMaxWidth().weight(1f) else Modifier.fillMaxWidth(),
                    title = userPrayer?.title
                        ?: state.icon.prayerTitle ?: state.icon.titleRu,
                    body = userPrayer?.text
                        ?: state.icon.prayerText ?: state.icon.description,
                    // тропарь внутри режима скролла — к уставной молитве
                    troparion = state.icon.troparion.takeIf { userPrayer == null },
                    commemoration = state.icon.commemorationLabel,
                    expanded = scrollMode,
                    onToggle = { scrollMode = !scrollMode },
                    lightIntensity = if (state.candleLit) candle.intensity else 0.4f,
                )
            }

            // простор под панелью со свечою
            Spacer(Modifier.height(196.dp))
        }

        // ── подсказка зажечь свечу (когда она ещё не горит) ───────────────
        if (!state.candleLit) {
            // Shown only while the candle is unlit. It has no ripple, and it calls the same
            // onCandleToggle as the candle layer, 44.dp above the navigation bar inside the
            // candle's area.
            Text(
                "Зажечь свечу перед образом",
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .navigationBarsPadding()
                    .padding(bottom = 44.dp)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                    ) { onCandleToggle() },
                color = oakSkin.gold,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelLarge.copy(
                    shadow = Shadow(
                        color      = Color(0xE6000000),
                        offset     = Offset(0f, 1f),
                        blurRadius = 14f,
                    ),
                ),
            )
        }

        // ── подсказка: экран не погаснет, пока горит свеча ────────────────
        if (state.keepScreenHint) {
            // keepScreenHint comes from the state. The hint sits under the status bar, 64.dp down
            // and clear of the top bar.
            Text(
                "Экран не погаснет, пока горит свеча",
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .statusBarsPadding()
                    .padding(top = 64.dp, start = 32.dp, end = 32.dp),
                color = parchmentDim,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodySmall,
            )
        }

        // ── икона-свеча: тап зажигает / гасит, canvas — всегда ────────────
        RealisticCandleLayer(
            state = candle,
            lit = state.candleLit,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .height(210.dp)
                .navigationBarsPadding()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClickLabel = if (state.candleLit) {
                        "Погасить свечу"
                    } else {
                        "Затеплить свечу"
                    },
                ) { onCandleToggle() },
        )
    }
}

/**
 * Colours come from LocalSkin, whereas the rest of the screen reads oakSkin directly. The three
 * icon buttons use the same modifier chain.
 */
@Composable
private fun PrayerTopBar(
    title: String,
    isFavorite: Boolean,
    showText: Boolean,
    onBack: () -> Unit,
    onFavoriteClick: () -> Unit,
    onToggleText: () -> Unit,
) {
    val skin = LocalSkin.current
    // SpaceBetween together with the weighted title keeps the back button at the start and the two
    // toggles at the end. A long title is cut to one line with an ellipsis.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // Clipping before clickable gives a round touch ripple. Padding after clickable makes the
        // touch target the icon plus 8.dp on every side.
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            "Назад",
            Modifier
                .clip(RoundedCornerShape(50))
                .clickable(onClick = onBack)
                .padding(8.dp),
            tint = skin.gold,
        )
        Text(
            title,
            modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
            color = skin.gold,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = MaterialTheme.typography.titleMedium,
        )
        // текст под закрышкой ≠ удалён: глаз открывает молитву обратно
        Icon(
            if (showText) Icons.Outlined.VisibilityOff else Icons.Outlined.Visibility,
            if (showText) "Скрыть текст" else "Показать текст",
            Modifier
                .clip(RoundedCornerShape(50))
                .clickable(onClick = onToggleText)
                .padding(8.dp),
            tint = skin.gold,
        )
        // A favourite shows the filled star in goldHighlight. The content description names the
        // action the tap will perform.
        Icon(
            if (isFavorite) Icons.Filled.Star else Icons.Outlined.StarBorder,
            if (isFavorite) "Убрать из избранного" else "В избранное",
            Modifier
                .clip(RoundedCornerShape(50))
                .clickable(onClick = onFavoriteClick)
                .padding(8.dp),
            tint = if (isFavorite) skin.goldHighlight else skin.gold,
        )
    }
}

/**
 * The whole card is clickable and toggles expanded. When collapsed it shows up to two lines of
 * title and two lines of body. When expanded it adds the commemoration and the troparion, shows
 * the full body in larger type, and scrolls vertically with faded edges.
 */
@Composable
private fun ParchmentScroll(
    modifier: Modifier,
    title: String,
    body: String,
    troparion: String?,
    commemoration: String,
    expanded: Boolean,
    onToggle: () -> Unit,
    lightIntensity: Float,
) {
    // This is created on every composition of the card, so the same scroll state is kept while the
    // card switches between collapsed and expanded.
    val scroll = rememberScrollState()
    Box(
        modifier
            .clip(RoundedCornerShape(3.dp))
            .background(Brush.verticalGradient(listOf(parchment.copy(alpha = 0.90f), parchmentDim.copy(alpha = 0.88f))))
            .goldFiligreeBorder(strokeWidth = 2.dp, alpha = 0.6f + 0.4f * lightIntensity)
            .clickable(onClick = onToggle),
    ) {
        Column(
            (if (expanded) {
                Modifier
                    .fadingEdges(scroll.value, scroll.maxValue)
                    .verticalScroll(scroll)
            } else {
                Modifier
            }).padding(horizontal = 20.dp, vertical = if (expanded) 20.dp else 14.dp),
        ) {
            Text(
                title,
                modifier = Modifier.fillMaxWidth(),
                color = vermilionDeep,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = MaterialTheme.typography.headlineMedium.copy(
                    fontSize = if (expanded) 25.sp else 21.sp,
                    lineHeight = if (expanded) 32.sp else 27.sp,
                ),
            )
            // A blank commemoration is skipped entirely, together with its spacer.
            if (commemoration.isNotBlank() && expanded) {
                Spacer(Modifier.height(4.dp))
                Text(
                    commemoration,
                    modifier = Modifier.fillMaxWidth(),
                    color = Color(0xFF6B5427),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            Spacer(Modifier.height(if (expanded) 14.dp else 8.dp))
            // Collapsed, the body stops after two lines with an ellipsis. Int.MAX_VALUE lifts that
            // limit when expanded.
            Text(
                withDropCap(body),
                color = Color(0xFF2A1C0C),
                maxLines = if (expanded) Int.MAX_VALUE else 2,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyLarge,
            )
            // Only the expanded card shows a troparion. A null or blank value draws nothing,
            // because TroparionBlock returns early.
            if (expanded) TroparionBlock(troparion)
            Spacer(Modifier.height(10.dp))
            Text(
                if (expanded) "Свернуть ▲" else "Читать молитву ▼",
                modifier = Modifier.fillMaxWidth(),
                color = Color(0xFF7A5C14),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelSmall,
            )
        }
    }
}

/**
 * Declared on ColumnScope so its children go straight into the card's Column. The early return
 * emits no heading and no spacing.
 */
@Composable
private fun ColumnScope.TroparionBlock(troparion: String?) {
    if (troparion.isNullOrBlank()) return
    Spacer(Modifier.height(20.dp))
    Text("Тропарь", color = vermilionDeep, style = MaterialTheme.typography.labelSmall)
    Spacer(Modifier.height(6.dp))
    Text(
        troparion,
        color = Color(0xFF3A2A16),
        fontStyle = FontStyle.Italic,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/** Первая буква молитвы — киноварью, уставным шрифтом. */
@Composable
private fun withDropCap(text: String) = remember(text) {
    // This is rebuilt only when text changes. For "Отче" the «О» gets the 44sp vermilion ustav
    // span, lowered by the negative baseline shift, and "тче" is appended plainly. Empty text adds
    // no span and drop(1) appends nothing, so the string stays empty.
    buildAnnotatedString {
        if (text.isNotEmpty()) {
            withStyle(
                SpanStyle(
                    color = vermilion,
                    fontSize = 44.sp,
                    fontFamily = ustavFamily,
                    baselineShift = BaselineShift(-0.12f),
                ),
            ) { append(text.first()) }
        }
        append(text.drop(1))
    }
}

/** Прозрачные края там, где можно ещё листать — текст обрывается не рывком. */
private fun Modifier.fadingEdges(scrollValue: Int, maxValue: Int): Modifier = this
    .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
    .drawWithContent {
        // Offscreen compositing gives the content its own layer, so the DstIn rectangles cut alpha
        // from the card text only and not from what lies behind it. The content is drawn first
        // because DstIn keeps what is already drawn only where the source brush is opaque.
        drawContent()
        val edge = 28.dp.toPx()
        // The top 28.dp fades from transparent to opaque only once something has scrolled above
        // the viewport.
        if (scrollValue > 0) {
            drawRect(
                brush = Brush.verticalGradient(listOf(Color.Transparent, Color.Black), 0f, edge),
                size = Size(size.width, edge),
                blendMode = BlendMode.DstIn,
            )
        }
        // The bottom 28.dp fades only while more content remains below. If the content fits, both
        // values are 0 and neither fade is drawn. At the end, only the top fade remains.
        if (scrollValue < maxValue) {
            drawRect(
                brush = Brush.verticalGradient(listOf(Color.Black, Color.Transparent), size.height - edge, size.height),
                topLeft = Offset(0f, size.height - edge),
                size = Size(size.width, edge),
                blendMode = BlendMode.DstIn,
            )
        }
    }

// ── каталог молитв образа: «Уставная» и свои ──────────────────────────────
@Composable
private fun PrayerSwitch(
    titles: List<String>,
    selected: Int,
    onSelect: (Int) -> Unit,
    onAdd: () -> Unit,
) {
    // The row scrolls horizontally, so any number of prayers fits. Each chip reports its own
    // position through onSelect.
    val skin = LocalSkin.current
    Row(
        Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState()),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The active chip inverts its colours: gold background with OakBlack text. If selected
        // matches no position, no chip is active.
        titles.forEachIndexed { index, itemTitle ->
            val active = index == selected
            Text(
                itemTitle,
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .background(if (active) skin.gold.copy(alpha = 0.85f) else Color.Black.copy(alpha = 0.45f))
                    .clickable { onSelect(index) }
                    .padding(horizontal = 14.dp, vertical = 6.dp),
                color = if (active) OakBlack else skin.gold,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        // The add chip is always last and never shown as active.
        Text(
            "＋ своя",
            modifier = Modifier
                .clip(RoundedCornerShape(50))
                .background(Color.Black.copy(alpha = 0.45f))
                .clickable(onClick = onAdd)
                .padding(horizontal = 14.dp, vertical = 6.dp),
            color = skin.gold,
            maxLines = 1,
            style = MaterialTheme.typography.labelSmall,
        )
    }
}

/**
 * The base colour of the screen: the background of all three states, and every gradient stop
 * except the transparent one.
 */
private val OakBlack = Color(0xFF140C05)
