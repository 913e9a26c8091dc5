package ru.nordelor.app.presentation.books

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.nordelor.app.core.ui.GoldTitle
import ru.nordelor.app.core.ui.goldFiligreeBorder
import ru.nordelor.app.core.ui.theme.LocalSkin
import ru.nordelor.app.presentation.bible.MenuRow
import ru.nordelor.app.presentation.bible.MenuScaffold

@Composable
fun BooksRoute(
    onBack: () -> Unit,
    onSectionClick: (Long) -> Unit,
    onBible: () -> Unit,
    onPsalter: () -> Unit,
    viewModel: BooksViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    BooksScreen(state, onBack, onSectionClick, onBible, onPsalter)
}

@Composable
fun BooksScreen(
    state: BooksUiState,
    onBack: () -> Unit,
    onSectionClick: (Long) -> Unit,
    onBible: () -> Unit,
    onPsalter: () -> Unit,
) = MenuScaffold("Книги", onBack, null) {
    item(key = "scripture") {
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            BookTile("Библия", "Ветхий и Новый Завет", Modifier.weight(1f), onBible)
            BookTile("Псалтирь", "По кафизмам", Modifier.weight(1f), onPsalter)
        }
    }
    item(key = "prayerbook") { GoldTitle("Молитвослов", Modifier.fillMaxWidth().padding(top = 8.dp)) }
    // The seeder fills the prayer book in the background on first launch, so an empty
    // list here means "not yet", not "nothing".
    if (state.sections.isEmpty()) {
        item(key = "empty") {
            Text(
                if (state.loading) "Загрузка…" else "Молитвослов готовится…",
                Modifier.fillMaxWidth(),
                color = LocalSkin.current.onSurfaceDim,
                textAlign = TextAlign.Center,
            )
        }
    }
    items(state.sections, key = { it.id }) { section ->
        MenuRow(section.title, mark = if (section.isForNow) "сейчас" else null) { onSectionClick(section.id) }
    }
}

@Composable
private fun BookTile(title: String, subtitle: String, modifier: Modifier, onClick: () -> Unit) {
    val skin = LocalSkin.current
    Column(
        modifier
            .background(skin.panel, RoundedCornerShape(3.dp))
            .goldFiligreeBorder(1.5.dp, 12.dp)
            .clickable(onClick = onClick)
            .padding(vertical = 18.dp, horizontal = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        GoldTitle(title)
        Spacer(Modifier.height(4.dp))
        Text(subtitle, color = skin.onSurfaceDim, style = MaterialTheme.typography.bodySmall, textAlign = TextAlign.Center)
    }
}
