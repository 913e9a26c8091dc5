package ru.nordelor.app.presentation.books

import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.nordelor.app.core.ui.theme.LocalSkin
import ru.nordelor.app.presentation.bible.ReaderHeading
import ru.nordelor.app.presentation.bible.ReaderScaffold
import ru.nordelor.app.presentation.bible.readerTextStyle

@Composable
fun PrayerReaderRoute(
    onBack: () -> Unit,
    viewModel: PrayerReaderViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    PrayerReaderScreen(state, onBack, viewModel::changeFontSize, viewModel::savePlace)
}

@Composable
fun PrayerReaderScreen(
    state: PrayerReaderUiState,
    onBack: () -> Unit,
    onFontSizeChange: (Int) -> Unit,
    onPlaceChange: (Int) -> Unit,
) = ReaderScaffold(
    "Молитвослов", state.loading, "Молитва не найдена".takeIf { state.paragraphs.isEmpty() },
    state.fontSize, state.initialPlace, onBack, onFontSizeChange, onPlaceChange,
) {
    item(key = "title") { ReaderHeading(state.title, state.fontSize) }
    items(state.paragraphs) {
        Text(it, color = LocalSkin.current.onSurface, style = readerTextStyle(state.fontSize))
    }
}
