/*
 * Reading screens and menu screens both go through one of two scaffolds that draw the header, then
 * either a message or a lazy list. On reader screens the font size travels down as an Int, which
 * readerTextStyle turns into the style that verses and headings share. Size steps and the first
 * visible item index travel back up through callbacks, so the screen's view model can keep them.
 */
package ru.nordelor.app.presentation.bible

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.flow.distinctUntilChanged
import ru.nordelor.app.core.ui.CarvedHeader
import ru.nordelor.app.core.ui.backdrop
import ru.nordelor.app.core.ui.bottomBarSpace
import ru.nordelor.app.core.ui.goldFiligreeBorder
import ru.nordelor.app.core.ui.theme.LocalSkin
import ru.nordelor.app.core.ui.theme.Skinned
import ru.nordelor.app.core.ui.theme.azureSkin
import ru.nordelor.app.core.util.ReaderPrefs

// Pieces shared by the Bible, Psalter and prayer-book screens. They read LocalSkin, so they
// must be called inside Skinned (the two scaffolds below wrap themselves in it).

/**
 * A reader screen: header, font-size bar, then the text, or a line saying it is loading or that
 * [missing] says why there is none.
 */
@Composable
fun ReaderScaffold(
    title: String,
    loading: Boolean,
    missing: String?,
    fontSize: Int,
    initialPlace: Int,
    onBack: () -> Unit,
    onFontSizeChange: (Int) -> Unit,
    onPlaceChange: (Int) -> Unit,
    content: LazyListScope.() -> Unit,
) = Skinned(azureSkin) {
    Column(Modifier.fillMaxSize().backdrop(LocalSkin.current)) {
        CarvedHeader(title, onBack = onBack)
        FontSizeBar(fontSize, onFontSizeChange)
        // Loading is checked before missing, so a screen whose missing text is already set by its
        // empty initial data still shows the loading line first.
        when {
            loading -> ReaderMessage("Загрузка…")
            missing != null -> ReaderMessage(missing)
            // The list state is made only once the text is there, so it opens at the kept place.
            else -> ReaderPage(rememberReaderListState(initialPlace, onPlaceChange), content)
        }
    }
}

/** A list screen of [MenuRow]s under a header; a non-null [message] stands in for the list. */
@Composable
fun MenuScaffold(title: String, onBack: () -> Unit, message: String?, content: LazyListScope.() -> Unit) =
    Skinned(azureSkin) {
        Column(Modifier.fillMaxSize().backdrop(LocalSkin.current)) {
            CarvedHeader(title, onBack = onBack)
            if (message != null) {
                ReaderMessage(message)
            } else {
                // The bottom content padding from bottomBarSpace() scrolls with the rows, so the
                // last row can still be scrolled fully into view above it.
                LazyColumn(
                    contentPadding = PaddingValues(start = 14.dp, end = 14.dp, top = 8.dp, bottom = bottomBarSpace()),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    content = content,
                )
            }
        }
    }

@Composable
fun FontSizeBar(fontSize: Int, onFontSizeChange: (Int) -> Unit) {
    val skin = LocalSkin.current
    Row(
        Modifier.fillMaxWidth().padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The bar sends a signed step, not a new size: "А−" sends -FONT_STEP and "А+" sends
        // +FONT_STEP. "А−" is disabled once fontSize is at or below MIN_FONT_SIZE, and "А+" once
        // it is at or above MAX_FONT_SIZE. Whoever applies the step decides the resulting size.
        FontStepButton("А−", "Уменьшить шрифт", fontSize > ReaderPrefs.MIN_FONT_SIZE) {
            onFontSizeChange(-ReaderPrefs.FONT_STEP)
        }
        // The fixed 48 dp width keeps both buttons in place when the number grows or shrinks by a
        // digit.
        Text(
            "$fontSize",
            Modifier.width(48.dp),
            color = skin.onSurfaceDim,
            style = MaterialTheme.typography.labelLarge,
            textAlign = TextAlign.Center,
        )
        FontStepButton("А+", "Увеличить шрифт", fontSize < ReaderPrefs.MAX_FONT_SIZE) {
            onFontSizeChange(ReaderPrefs.FONT_STEP)
        }
    }
}

@Composable
private fun FontStepButton(label: String, description: String, enabled: Boolean, onClick: () -> Unit) {
    val skin = LocalSkin.current
    // A disabled button fades to alpha 0.35 in both its outline and its label.
    val tint = if (enabled) skin.gold else skin.gold.copy(alpha = 0.35f)
    // RoundedCornerShape(50) rounds by half the shorter side, giving a pill. clip before clickable
    // keeps the ripple inside it, and padding after clickable makes the whole pill tappable.
    Box(
        Modifier
            .clip(RoundedCornerShape(50))
            .border(1.dp, tint, RoundedCornerShape(50))
            .clickable(enabled = enabled, onClickLabel = description, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 4.dp),
    ) {
        Text(label, color = tint, style = MaterialTheme.typography.labelLarge)
    }
}

/**
 * A list state that opens at [initialPlace] and reports the first visible item as the reader
 * scrolls, so the reader screen can keep the last place.
 */
@Composable
fun rememberReaderListState(initialPlace: Int, onPlaceChange: (Int) -> Unit): LazyListState {
    // The initial index is read only when the state is first created, so a later initialPlace does
    // not move an existing list. rememberLazyListState also restores its own position after
    // recreation.
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = initialPlace)
    // rememberUpdatedState lets the long-running effect below call the newest callback without
    // restarting when the caller passes a new lambda.
    val latestOnPlaceChange by rememberUpdatedState(onPlaceChange)
    LaunchedEffect(listState) {
        // The index counts every item, headings included, and is reported only when it changes.
        // Scrolling inside item 7 sends nothing until item 8 becomes the first visible one.
        snapshotFlow { listState.firstVisibleItemIndex }
            .distinctUntilChanged()
            .collect { latestOnPlaceChange(it) }
    }
    return listState
}

@Composable
fun ReaderPage(listState: LazyListState, content: LazyListScope.() -> Unit) {
    val skin = LocalSkin.current
    // Modifier order shapes the panel: the outer padding insets it from the screen, then the fill
    // and the filigree border are drawn inside that inset. contentPadding spaces the text within
    // the panel and scrolls with it.
    LazyColumn(
        state = listState,
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 14.dp, end = 14.dp, top = 4.dp, bottom = bottomBarSpace() + 12.dp)
            .background(skin.panel, RoundedCornerShape(3.dp))
            .goldFiligreeBorder(1.5.dp, 12.dp),
        contentPadding = PaddingValues(horizontal = 18.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        content = content,
    )
}

/**
 * Line height is 1.5 times the font size, so 18 gives 27 sp. The function is composable only
 * because it reads MaterialTheme.typography.
 */
@Composable
fun readerTextStyle(fontSize: Int): TextStyle =
    MaterialTheme.typography.bodyLarge.copy(fontSize = fontSize.sp, lineHeight = (fontSize * 1.5f).sp)

/** One verse: its [label] (the verse number, or "5:1" across chapters) small and gold, raised. */
@Composable
fun VerseText(label: String, text: String, fontSize: Int) {
    val skin = LocalSkin.current
    Text(
        buildAnnotatedString {
            withStyle(
                SpanStyle(color = skin.gold, fontSize = (fontSize * 0.7f).sp, baselineShift = BaselineShift.Superscript),
            ) { append("$label ") }
            append(text)
        },
        color = skin.onSurface,
        style = readerTextStyle(fontSize),
    )
}

@Composable
fun ReaderHeading(text: String, fontSize: Int) {
    val skin = LocalSkin.current
    // Only the font size grows, by 2 sp, and the line height stays at 1.5 times the body size. At
    // 18 the heading is 20 sp on a 27 sp line.
    Text(
        text,
        Modifier.fillMaxWidth().padding(top = 6.dp),
        color = skin.gold,
        style = readerTextStyle(fontSize).copy(fontSize = (fontSize + 2).sp),
        textAlign = TextAlign.Center,
    )
}

@Composable
fun ReaderMessage(text: String) {
    val skin = LocalSkin.current
    // fillMaxSize centres the text in all the space left below the header.
    Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        Text(text, color = skin.onSurfaceDim, style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
    }
}

@Composable
fun MenuRow(title: String, subtitle: String? = null, mark: String? = null, onClick: () -> Unit) {
    val skin = LocalSkin.current
    // background and border come before clickable and padding, so the fill, the border and the tap
    // area all cover the padded row.
    Row(
        Modifier
            .fillMaxWidth()
            .background(skin.panel, RoundedCornerShape(3.dp))
            .goldFiligreeBorder(1.5.dp, 12.dp)
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the titles all the width that the mark and arrow leave, which keeps
        // those two at the row's end.
        Column(Modifier.weight(1f)) {
            Text(title, color = skin.onSurface, style = MaterialTheme.typography.titleMedium)
            if (subtitle != null) {
                Spacer(Modifier.height(2.dp))
                Text(subtitle, color = skin.gold, style = MaterialTheme.typography.bodySmall)
            }
        }
        if (mark != null) {
            Text(
                mark,
                Modifier.padding(horizontal = 8.dp),
                color = skin.accent,
                style = MaterialTheme.typography.labelSmall,
            )
        }
        // With a null content description, accessibility services skip the arrow and read the
        // row's text. AutoMirrored flips the arrow in right-to-left layouts.
        Icon(
            Icons.AutoMirrored.Filled.KeyboardArrowRight,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = skin.gold,
        )
    }
}
