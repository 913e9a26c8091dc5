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
fun BibleChapterRoute(
    onBack: () -> Unit,
    viewModel: BibleChapterViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    BibleChapterScreen(state, onBack, viewModel::changeFontSize, viewModel::savePlace)
}

@Composable
fun BibleChapterScreen(
    state: BibleChapterUiState,
    onBack: () -> Unit,
    onFontSizeChange: (Int) -> Unit,
    onPlaceChange: (Int) -> Unit,
) = Skinned(azureSkin) {
    val skin = LocalSkin.current
    Column(Modifier.fillMaxSize().backdrop(skin)) {
        CarvedHeader(state.bookTitle.ifEmpty { "Библия" }, onBack = onBack)
        FontSizeBar(state.fontSize, onFontSizeChange)
        when {
            state.loading -> ReaderMessage("Загрузка…")
            state.verses.isEmpty() -> ReaderMessage("Этой главы нет в приложении")
            // The list state is made only once the text is there, so it opens at the kept place.
            else -> ReaderPage(rememberReaderListState(state.initialPlace, onPlaceChange)) {
                item(key = "heading") { ReaderHeading(state.chapterTitle, state.fontSize) }
                items(state.verses, key = { it.number }) { verse ->
                    VerseText("${verse.number}", verse.text, state.fontSize)
                }
            }
        }
    }
}
