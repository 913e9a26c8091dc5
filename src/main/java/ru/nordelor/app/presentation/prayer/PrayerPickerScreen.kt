/*
 * Shows a three-column grid of icon plates from which the user picks an image to pray with. The
 * route collects the view model's state and hands it, with the click callback, to a stateless
 * screen that wraps everything in the azure skin. The grid is built from up to four sections (icon
 * of the day, favorites, recent, all), each emitted only when it has content and headed by a
 * full-width title row. Every plate passes its icon id to onIconClick, so what happens on
 * selection is decided by the caller.
 */
package ru.nordelor.app.presentation.prayer

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.nordelor.app.core.ui.CarvedHeader
import ru.nordelor.app.core.ui.IconImage
import ru.nordelor.app.core.ui.LozengeDivider
import ru.nordelor.app.core.ui.backdrop
import ru.nordelor.app.core.ui.bottomBarSpace
import ru.nordelor.app.core.ui.theme.LocalSkin
import ru.nordelor.app.core.ui.theme.Skinned
import ru.nordelor.app.core.ui.theme.azureSkin
import ru.nordelor.app.core.util.OldStyle
import ru.nordelor.app.domain.Icon

/**
 * Экран выбора образа для молитвы: сверху образ дня, затем избранное,
 * недавние и весь иконостас, разбитые на разделы с заголовками.
 */
@Composable
fun PrayerPickerRoute(
    onIconClick: (Long) -> Unit,
    viewModel: PrayerPickerViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, so the grid recomposes only while
    // the screen is visible.
    val state by viewModel.state.collectAsStateWithLifecycle()
    PrayerPickerScreen(state, onIconClick)
}

/**
 * Skinned(azureSkin) must enclose the whole tree because backdrop, SectionTitle and PickerPlate
 * all read LocalSkin.current.
 */
@Composable
fun PrayerPickerScreen(state: PrayerPickerUiState, onIconClick: (Long) -> Unit) = Skinned(azureSkin) {
    Box(Modifier.fillMaxSize().backdrop(LocalSkin.current), contentAlignment = Alignment.TopStart) {
        // один контентный столбец на экране: шапка сверху, сетка — всё остальное
        Column(Modifier.fillMaxSize()) {
            CarvedHeader(title = "Молитва")

            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                contentPadding = PaddingValues(
                    start = 12.dp, end = 12.dp, top = 4.dp,
                    // отступ над нижней панелью
                    bottom = bottomBarSpace(),
                ),
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // The day section appears only when iconOfDay is non-null, and it always holds
                // exactly one plate.
                state.iconOfDay?.let { day ->
                    section("Образ дня · ${OldStyle.day(state.today)}")
                    // Keys carry a per-section prefix because one icon may sit in several lists at
                    // once. For example, id 5 that is both a favorite and recent yields "fav_5"
                    // and "recent_5". Lazy grid keys must be unique across the grid, so each list
                    // must also not repeat an id.
                    items(listOf(day), key = { "day_${it.id}" }) { PickerPlate(it) { onIconClick(it.id) } }
                }
                if (state.favorites.isNotEmpty()) {
                    section("Избранное")
                    items(state.favorites, key = { "fav_${it.id}" }) { PickerPlate(it) { onIconClick(it.id) } }
                }
                if (state.recent.isNotEmpty()) {
                    section("Недавние")
                    items(state.recent, key = { "recent_${it.id}" }) { PickerPlate(it) { onIconClick(it.id) } }
                }
                if (state.all.isNotEmpty()) {
                    section("Весь иконостас")
                    items(state.all, key = { "all_${it.id}" }) { PickerPlate(it) { onIconClick(it.id) } }
                }
            }
        }
    }
}

private fun LazyGridScope.section(title: String) {
    // Spanning maxLineSpan (3 here) gives the title a row of its own, so the plates after it start
    // at the first column. The header key assumes section titles differ from one another.
    item(key = "h_$title", span = { GridItemSpan(maxLineSpan) }) {
        SectionTitle(title)
    }
}

@Composable
private fun SectionTitle(title: String) {
    val skin = LocalSkin.current
    // The top padding adds space between the title and the last plate row of the previous section,
    // beyond the grid's 14 dp spacing.
    Column(Modifier.padding(top = 10.dp)) {
        Text(title, color = skin.gold, style = MaterialTheme.typography.titleMedium,
            textAlign = TextAlign.Center, modifier = Modifier.fillMaxWidth())
        LozengeDivider(Modifier.padding(top = 2.dp))
    }
}

@Composable
internal fun PickerPlate(icon: Icon, onClick: () -> Unit) {
    val skin = LocalSkin.current
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // A 0.78 ratio makes the plate taller than wide. A 100 dp column gives about 128 dp of
        // height. The shadow is applied before the clip so it falls outside the rounded corners.
        // Clickable comes after the clip, so the ripple stays inside them.
        IconImage(
            path = icon.imagePath,
            title = icon.titleRu,
            contentDescription = icon.titleRu,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.78f)
                .shadow(6.dp, RoundedCornerShape(3.dp))
                .clip(RoundedCornerShape(3.dp))
                .clickable(onClick = onClick),
            contentScale = ContentScale.Crop,
        )
        Spacer(Modifier.height(6.dp))
        // Titles are limited to two lines so long names do not stretch one plate far below the
        // others in its row.
        Text(
            icon.titleRu,
            color = skin.onSurface,
            style = MaterialTheme.typography.bodySmall,
            textAlign = TextAlign.Center,
            maxLines = 2,
        )
    }
}
