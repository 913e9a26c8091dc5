package ru.nordelor.app.presentation.bible

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.nordelor.app.core.ui.CarvedHeader
import ru.nordelor.app.core.ui.backdrop
import ru.nordelor.app.core.ui.bottomBarSpace
import ru.nordelor.app.core.ui.theme.LocalSkin
import ru.nordelor.app.core.ui.theme.Skinned
import ru.nordelor.app.core.ui.theme.azureSkin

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
) = Skinned(azureSkin) {
    val skin = LocalSkin.current
    Column(Modifier.fillMaxSize().backdrop(skin)) {
        CarvedHeader("Псалтирь", onBack = onBack)
        if (state.loading) {
            ReaderMessage("Загрузка…")
        } else {
            LazyColumn(
                contentPadding = PaddingValues(start = 14.dp, end = 14.dp, top = 8.dp, bottom = bottomBarSpace()),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                items(state.kathismas, key = { it.number }) { kathisma ->
                    MenuRow(
                        "Кафизма ${kathisma.number}",
                        subtitle = "Псалмы ${kathisma.firstPsalm}–${kathisma.lastPsalm}",
                    ) { onKathismaClick(kathisma.number) }
                }
            }
        }
    }
}
