/*
 * Shows the icon library. LibraryRoute collects LibraryUiState from a Hilt-provided
 * LibraryViewModel and hands it, with the navigation callbacks and the view model's delete method,
 * to the stateless LibraryScreen. The screen draws a header above one vertical lazy list. The
 * list's first item is a horizontal row holding an add tile and the user's own icons, followed by
 * one titled horizontal row per category section. All tiles share one width derived from the
 * screen width and a 0.76 aspect ratio, and colours come from the skin read through LocalSkin.
 */
package ru.nordelor.app.presentation.library

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.nordelor.app.core.ui.backdrop
import ru.nordelor.app.core.ui.bottomBarSpace
import ru.nordelor.app.core.ui.GoldTitle
import ru.nordelor.app.core.ui.CarvedHeader
import ru.nordelor.app.core.ui.IconImage
import ru.nordelor.app.core.ui.goldFiligreeBorder
import ru.nordelor.app.core.ui.theme.LocalSkin
import ru.nordelor.app.core.ui.theme.Skinned
import ru.nordelor.app.core.ui.theme.azureSkin
import ru.nordelor.app.domain.Icon as NordelorIcon

@Composable
fun LibraryRoute(
    onIconClick: (Long) -> Unit,
    onCategoryClick: (Long) -> Unit,
    onAddIcon: () -> Unit,
    viewModel: LibraryViewModel = hiltViewModel(),
) {
    // Collection runs only while the lifecycle is at least STARTED, and each new state recomposes
    // LibraryScreen.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // A section's see-all tap forwards its category id unchanged to onCategoryClick. Deletion is a
    // bound reference to the view model, so the screen keeps no list state of its own.
    LibraryScreen(
        state = state,
        onIconClick = onIconClick,
        onSeeAll = onCategoryClick,
        onAddIcon = onAddIcon,
        onDeleteIcon = viewModel::deleteUserIcon,
    )
}

/**
 * Everything drawn comes from state, and every tap is reported upward, by id where there is one.
 * The header action and the add tile both invoke onAddIcon. The default add and delete callbacks
 * do nothing, so those controls are inert unless the caller supplies them.
 */
@Composable
fun LibraryScreen(
    state: LibraryUiState,
    onIconClick: (Long) -> Unit,
    onSeeAll: (Long) -> Unit,
    onAddIcon: () -> Unit = {},
    onDeleteIcon: (Long) -> Unit = {},
) = Skinned(azureSkin) {
    val skin = LocalSkin.current
    Column(Modifier.fillMaxSize().backdrop(skin)) {
        CarvedHeader(title = "Иконостас", onAction = onAddIcon)
        // Example: on a 360dp-wide screen, itemW = (360 - 32 - 36) / 4 = 73dp, and the 0.76 aspect
        // ratio makes each tile about 96dp tall. In the user row, the add tile takes one of the
        // four visible slots.
        val screenWidth = LocalConfiguration.current.screenWidthDp.dp
        // Четыре плитки в ряд: поля 16.dp по краям и три промежутка по 12.dp.
        val itemW = (screenWidth - 32.dp - 12.dp * 3) / 4
        // The user row has the string key "user-icons" and sections are keyed by Long category
        // ids, so the two kinds of key cannot be equal. Two sections with the same category id
        // would make the lazy list reject the duplicate key.
        LazyColumn(contentPadding = PaddingValues(top = 8.dp, bottom = bottomBarSpace())) {
            // Собственные иконы — первой секцией, за ними категории.
            item(key = "user-icons") {
                LazyRow(
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // The add tile is unkeyed and comes first, so it is still shown at the row's
                    // start when userIcons is empty.
                    item { AddIconTile(itemW, onAddIcon) }
                    // Keying by icon id keeps each tile's confirming state with its icon when
                    // other icons are removed. Two user icons sharing an id would make the lazy
                    // row throw.
                    items(state.userIcons, key = { it.id }) { icon ->
                        UserIconTile(icon, itemW, { onIconClick(icon.id) }, { onDeleteIcon(icon.id) })
                    }
                }
            }
            // The index is unused. A section's header and its row form one lazy-column item, so
            // they scroll vertically together.
            itemsIndexed(state.sections, key = { _, s -> s.category.id }) { _, section ->
                SectionHeaderRow(section.category.titleRu) { onSeeAll(section.category.id) }
                LazyRow(
                    contentPadding = PaddingValues(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    items(section.icons, key = { it.id }) { icon ->
                        IconThumb(icon, itemW) { onIconClick(icon.id) }
                    }
                }
            }
        }
    }
}

@Composable
private fun SectionHeaderRow(title: String, onSeeAll: (() -> Unit)?) {
    val skin = LocalSkin.current
    Row(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title all the width the pill leaves, so the pill stays at the row's
        // end instead of being pushed out by a long title.
        GoldTitle(
            title,
            Modifier.weight(1f).padding(end = 10.dp),
            MaterialTheme.typography.headlineMedium.copy(fontSize = 20.sp, lineHeight = 26.sp),
            TextAlign.Start,
            2,
        )
        if (onSeeAll != null) {
            // clip comes before clickable so the press ripple stays inside the pill;
            // RoundedCornerShape(50) rounds each corner by half the height. The start padding is
            // wider than the end padding because the arrow icon follows the text.
            Row(
                Modifier
                    .clip(RoundedCornerShape(50))
                    .border(1.dp, skin.gold.copy(alpha = 0.7f), RoundedCornerShape(50))
                    .clickable(onClick = onSeeAll)
                    .padding(start = 14.dp, end = 8.dp, top = 6.dp, bottom = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text("Смотреть все", color = skin.gold, style = MaterialTheme.typography.labelSmall)
                Icon(
                    Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = skin.gold,
                )
            }
        }
    }
}

@Composable
private fun AddIconTile(width: Dp, onClick: () -> Unit) {
    val skin = LocalSkin.current
    Box(
        Modifier
            .width(width)
            .aspectRatio(0.76f)
            .clip(RoundedCornerShape(3.dp))
            .background(skin.panel)
            .goldFiligreeBorder(1.5.dp, 10.dp)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            Icons.Default.Add,
            contentDescription = "Добавить образ",
            modifier = Modifier.size(28.dp),
            tint = skin.gold,
        )
    }
}

/** Собственная иконка в сетке: крестик — удалить (с подтверждением). */
@Composable
private fun UserIconTile(icon: NordelorIcon, width: Dp, onClick: () -> Unit, onDelete: () -> Unit) {
    val skin = LocalSkin.current
    // Первый тап по крестику показывает подтверждение, удаляет тап по «Удалить?»; тап по плитке вокруг его снимает.
    var confirming by remember(icon.id) { mutableStateOf(false) }
    // Because confirming is remembered with icon.id as its key, it falls back to false if this
    // slot is reused for another icon. The outer clickable does double duty: while confirming it
    // only cancels, so the icon can't be opened until the prompt is dismissed.
    Box(
        Modifier
            .width(width)
            .aspectRatio(0.76f)
            .clip(RoundedCornerShape(3.dp))
            .clickable { if (confirming) confirming = false else onClick() },
    ) {
        IconImage(
            icon.imagePath,
            icon.titleRu,
            icon.titleRu,
            Modifier.fillMaxSize().goldFiligreeBorder(1.5.dp, 10.dp),
            ContentScale.Crop,
        )
        // The dim overlay covers the image while confirming. Only the centred prompt text reacts
        // to taps, and it calls onDelete without clearing confirming here.
        if (confirming) {
            Box(
                Modifier.fillMaxSize().background(skin.backdropBottom.copy(alpha = 0.82f)),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    "Удалить?",
                    Modifier.clickable(onClick = onDelete).padding(6.dp),
                    color = skin.accent,
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        } else {
            // The cross exists only outside confirmation. The overlay takes no taps itself, so a
            // second tap on the cross's spot reaches the tile and cancels.
            Box(
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(4.dp)
                    .size(22.dp)
                    .clip(RoundedCornerShape(50))
                    .background(skin.backdropBottom.copy(alpha = 0.75f))
                    .clickable { confirming = true },
                contentAlignment = Alignment.Center,
            ) {
                Text("×", color = skin.gold, style = MaterialTheme.typography.labelMedium)
            }
        }
    }
}

/**
 * This is the read-only counterpart of UserIconTile. It has the same 0.76 frame and cropped image,
 * but every tap opens the icon and there is no delete control.
 */
@Composable
private fun IconThumb(icon: NordelorIcon, width: Dp, onClick: () -> Unit) {
    Box(
        Modifier
            .width(width)
            .aspectRatio(0.76f)
            .clip(RoundedCornerShape(3.dp))
            .clickable(onClick = onClick),
    ) {
        // ContentScale.Crop fills the fixed-ratio frame and cuts off any part of the image whose
        // proportions differ from 0.76, instead of leaving empty bands.
        IconImage(
            icon.imagePath,
            icon.titleRu,
            icon.titleRu,
            Modifier.fillMaxSize().goldFiligreeBorder(1.5.dp, 10.dp),
            ContentScale.Crop,
        )
    }
}
