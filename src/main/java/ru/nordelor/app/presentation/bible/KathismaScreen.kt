/*
 * Renders one kathisma as a single scrolling text, with a centred heading for each psalm followed
 * by its numbered verses.
 */
package ru.nordelor.app.presentation.bible

import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun KathismaRoute(
    onBack: () -> Unit,
    viewModel: KathismaViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    KathismaScreen(state, onBack, viewModel::changeFontSize, viewModel::savePlace)
}

/**
 * The title uses state.number, which the initial state already carries, so it is right even while
 * loading. missing is ignored until loading ends.
 */
@Composable
fun KathismaScreen(
    state: KathismaUiState,
    onBack: () -> Unit,
    onFontSizeChange: (Int) -> Unit,
    onPlaceChange: (Int) -> Unit,
) = ReaderScaffold(
    "Кафизма ${state.number}", state.loading,
    "Этой кафизмы нет в приложении".takeIf { state.psalms.isEmpty() },
    state.fontSize, state.initialPlace, onBack, onFontSizeChange, onPlaceChange,
) {
    state.psalms.forEach { psalm ->
        item(key = "psalm-${psalm.number}") { ReaderHeading("Псалом ${psalm.number}", state.fontSize) }
        // Verse numbers restart in every psalm, so the psalm number is part of each key. Psalm 3
        // verse 1 is "psalm-3-1", distinct from psalm 4 verse 1 and from the heading key
        // "psalm-3".
        items(psalm.verses, key = { "psalm-${psalm.number}-${it.number}" }) {
            VerseText("${it.number}", it.text, state.fontSize)
        }
    }
}
