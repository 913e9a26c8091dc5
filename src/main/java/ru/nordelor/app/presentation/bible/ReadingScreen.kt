package ru.nordelor.app.presentation.bible

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.items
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

@Composable
fun ReadingRoute(
    onBack: () -> Unit,
    viewModel: ReadingViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    ReadingScreen(state, onBack, viewModel::changeFontSize, viewModel::savePlace)
}

/** A reading of the day as Scripture text, under its reference. */
@Composable
fun ReadingScreen(
    state: ReadingUiState,
    onBack: () -> Unit,
    onFontSizeChange: (Int) -> Unit,
    onPlaceChange: (Int) -> Unit,
) = Skinned(azureSkin) {
    val skin = LocalSkin.current
    Column(Modifier.fillMaxSize().backdrop(skin)) {
        CarvedHeader(state.reference.ifEmpty { "Чтение" }, onBack = onBack)
        FontSizeBar(state.fontSize, onFontSizeChange)
        when {
            state.loading -> ReaderMessage("Загрузка…")
            state.error != null -> ReaderMessage(state.error)
            else -> ReaderPage(rememberReaderListState(state.initialPlace, onPlaceChange)) {
                // Across chapters a bare verse number would repeat, so each verse names its chapter.
                val spansChapters = state.verses.firstOrNull()?.chapter != state.verses.lastOrNull()?.chapter
                item(key = "heading") { ReaderHeading(state.bookTitle, state.fontSize) }
                items(state.verses, key = { "${it.chapter}:${it.number}" }) { verse ->
                    val label = if (spansChapters) "${verse.chapter}:${verse.number}" else "${verse.number}"
                    VerseText(label, verse.text, state.fontSize)
                }
            }
        }
    }
}
