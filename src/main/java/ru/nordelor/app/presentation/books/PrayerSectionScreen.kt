package ru.nordelor.app.presentation.books

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.nordelor.app.core.ui.CarvedHeader
import ru.nordelor.app.core.ui.backdrop
import ru.nordelor.app.core.ui.bottomBarSpace
import ru.nordelor.app.core.ui.theme.LocalSkin
import ru.nordelor.app.core.ui.theme.Skinned
import ru.nordelor.app.core.ui.theme.azureSkin
import ru.nordelor.app.presentation.bible.MenuRow
import ru.nordelor.app.presentation.bible.ReaderMessage

@Composable
fun PrayerSectionRoute(
    onBack: () -> Unit,
    onPrayerClick: (Long) -> Unit,
    viewModel: PrayerSectionViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    PrayerSectionScreen(state, onBack, onPrayerClick)
}

/** The prayers of one prayer-book section, in the book's order. */
@Composable
fun PrayerSectionScreen(
    state: PrayerSectionUiState,
    onBack: () -> Unit,
    onPrayerClick: (Long) -> Unit,
) = Skinned(azureSkin) {
    val skin = LocalSkin.current
    Column(Modifier.fillMaxSize().backdrop(skin)) {
        CarvedHeader(state.section?.title ?: "Молитвослов", onBack = onBack)
        when {
            state.loading -> ReaderMessage("Загрузка…")
            state.section == null -> ReaderMessage("Раздел не найден")
            else -> LazyColumn(
                contentPadding = PaddingValues(start = 14.dp, end = 14.dp, top = 8.dp, bottom = bottomBarSpace()),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                items(state.prayers, key = { it.id }) { prayer ->
                    MenuRow(prayer.title) { onPrayerClick(prayer.id) }
                }
            }
        }
    }
}
