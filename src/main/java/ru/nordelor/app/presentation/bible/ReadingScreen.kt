package ru.nordelor.app.presentation.bible

import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun ReadingRoute(
    onBack: () -> Unit,
    viewModel: ReadingViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    ReadingScreen(state, onBack, viewModel::changeFontSize, viewModel::savePlace)
}

@Composable
fun ReadingScreen(
    state: ReadingUiState,
    onBack: () -> Unit,
    onFontSizeChange: (Int) -> Unit,
    onPlaceChange: (Int) -> Unit,
) = ReaderScaffold(
    state.reference.ifEmpty { "Чтение" }, state.loading, state.error,
    state.fontSize, state.initialPlace, onBack, onFontSizeChange, onPlaceChange,
) {
    // Across chapters a bare verse number would repeat, so each verse names its chapter.
    val spansChapters = state.verses.firstOrNull()?.chapter != state.verses.lastOrNull()?.chapter
    item(key = "heading") { ReaderHeading(state.bookTitle, state.fontSize) }
    items(state.verses, key = { "${it.chapter}:${it.number}" }) { verse ->
        val label = if (spansChapters) "${verse.chapter}:${verse.number}" else "${verse.number}"
        VerseText(label, verse.text, state.fontSize)
    }
}
