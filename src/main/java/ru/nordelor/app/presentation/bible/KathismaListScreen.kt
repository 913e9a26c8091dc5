/*
 * Lists the kathismas, and each row names its number and psalm range; a kathisma whose first psalm
 * is 1 and last is 8 shows "Псалмы 1–8". A tap passes the kathisma number onward.
 */
package ru.nordelor.app.presentation.bible

import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun KathismaListRoute(
    onBack: () -> Unit,
    onKathismaClick: (Int) -> Unit,
    viewModel: KathismaListViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    KathismaListScreen(state, onBack, onKathismaClick)
}

/** The Psalter as it is read in church: by kathismas. */
@Composable
fun KathismaListScreen(
    state: KathismaListUiState,
    onBack: () -> Unit,
    onKathismaClick: (Int) -> Unit,
) = MenuScaffold("Псалтирь", onBack, "Загрузка…".takeIf { state.loading }) {
    // After loading, an empty list shows no message, only an empty column. Rows are keyed by
    // kathisma number, so numbers must not repeat.
    items(state.kathismas, key = { it.number }) {
        MenuRow("Кафизма ${it.number}", subtitle = "Псалмы ${it.firstPsalm}–${it.lastPsalm}") {
            onKathismaClick(it.number)
        }
    }
}
