package ru.nordelor.app.presentation.books

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.nordelor.app.core.ui.CarvedHeader
import ru.nordelor.app.core.ui.backdrop
import ru.nordelor.app.core.ui.theme.LocalSkin
import ru.nordelor.app.core.ui.theme.Skinned
import ru.nordelor.app.core.ui.theme.azureSkin
import ru.nordelor.app.presentation.bible.FontSizeBar
import ru.nordelor.app.presentation.bible.ReaderHeading
import ru.nordelor.app.presentation.bible.ReaderMessage
import ru.nordelor.app.presentation.bible.ReaderPage
import ru.nordelor.app.presentation.bible.readerTextStyle
import ru.nordelor.app.presentation.bible.rememberReaderListState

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
) = Skinned(azureSkin) {
    val skin = LocalSkin.current
    Column(Modifier.fillMaxSize().backdrop(skin)) {
        CarvedHeader("Молитвослов", onBack = onBack)
        FontSizeBar(state.fontSize, onFontSizeChange)
        when {
            state.loading -> ReaderMessage("Загрузка…")
            state.paragraphs.isEmpty() -> ReaderMessage("Молитва не найдена")
            else -> ReaderPage(rememberReaderListState(state.initialPlace, onPlaceChange)) {
                item(key = "title") { ReaderHeading(state.title, state.fontSize) }
                items(state.paragraphs) { paragraph ->
                    Text(paragraph, color = skin.onSurface, style = readerTextStyle(state.fontSize))
                }
            }
        }
    }
}
