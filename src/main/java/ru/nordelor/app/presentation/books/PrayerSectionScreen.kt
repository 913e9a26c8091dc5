package ru.nordelor.app.presentation.books

import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.nordelor.app.presentation.bible.MenuRow
import ru.nordelor.app.presentation.bible.MenuScaffold

@Composable
fun PrayerSectionRoute(
    onBack: () -> Unit,
    onPrayerClick: (Long) -> Unit,
    viewModel: PrayerSectionViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    PrayerSectionScreen(state, onBack, onPrayerClick)
}

@Composable
fun PrayerSectionScreen(
    state: PrayerSectionUiState,
    onBack: () -> Unit,
    onPrayerClick: (Long) -> Unit,
) = MenuScaffold(
    state.section?.title ?: "Молитвослов",
    onBack,
    when {
        state.loading -> "Загрузка…"
        state.section == null -> "Раздел не найден"
        else -> null
    },
) {
    items(state.prayers, key = { it.id }) { MenuRow(it.title) { onPrayerClick(it.id) } }
}
