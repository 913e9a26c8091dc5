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
fun KathismaRoute(
    onBack: () -> Unit,
    viewModel: KathismaViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    KathismaScreen(state, onBack, viewModel::changeFontSize, viewModel::savePlace)
}

/** The kathisma's psalms one after another, each under its own heading. */
@Composable
fun KathismaScreen(
    state: KathismaUiState,
    onBack: () -> Unit,
    onFontSizeChange: (Int) -> Unit,
    onPlaceChange: (Int) -> Unit,
) = Skinned(azureSkin) {
    val skin = LocalSkin.current
    Column(Modifier.fillMaxSize().backdrop(skin)) {
        CarvedHeader("Кафизма ${state.number}", onBack = onBack)
        FontSizeBar(state.fontSize, onFontSizeChange)
        when {
            state.loading -> ReaderMessage("Загрузка…")
            state.psalms.isEmpty() -> ReaderMessage("Этой кафизмы нет в приложении")
            else -> ReaderPage(rememberReaderListState(state.initialPlace, onPlaceChange)) {
                state.psalms.forEach { psalm ->
                    item(key = "psalm-${psalm.number}") { ReaderHeading("Псалом ${psalm.number}", state.fontSize) }
                    items(psalm.verses, key = { "psalm-${psalm.number}-${it.number}" }) { verse ->
                        VerseText("${verse.number}", verse.text, state.fontSize)
                    }
                }
            }
        }
    }
}
