/*
 * Renders one Bible chapter in the shared reader: a heading with the chapter title, then one
 * numbered verse per row. Font-size changes and the reading place go back to the view model.
 */
package ru.nordelor.app.presentation.bible

import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun BibleChapterRoute(
    onBack: () -> Unit,
    viewModel: BibleChapterViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    BibleChapterScreen(state, onBack, viewModel::changeFontSize, viewModel::savePlace)
}

/**
 * ReaderScaffold checks loading before missing, so the empty verse list of the initial state shows
 * the loading line, not the not-found one. The title falls back to "Библия" until a book title is
 * known.
 */
@Composable
fun BibleChapterScreen(
    state: BibleChapterUiState,
    onBack: () -> Unit,
    onFontSizeChange: (Int) -> Unit,
    onPlaceChange: (Int) -> Unit,
) = ReaderScaffold(
    state.bookTitle.ifEmpty { "Библия" }, state.loading,
    "Этой главы нет в приложении".takeIf { state.verses.isEmpty() },
    state.fontSize, state.initialPlace, onBack, onFontSizeChange, onPlaceChange,
) {
    // The heading is item 0, so the saved place counts it, and place 1 is the first verse. Its
    // string key cannot clash with the verses' Int keys.
    item(key = "heading") { ReaderHeading(state.chapterTitle, state.fontSize) }
    items(state.verses, key = { it.number }) { VerseText("${it.number}", it.text, state.fontSize) }
}
