/*
 * Lists the Bible's books in two titled groups, Old and New Testament, and each row shows the
 * book's title and which of its chapters it holds. A tap passes the book's code onward. While the
 * state is loading, MenuScaffold gets a loading line instead of the list.
 */
package ru.nordelor.app.presentation.bible

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.nordelor.app.core.ui.GoldTitle
import ru.nordelor.app.domain.BibleBook

@Composable
fun BibleBooksRoute(
    onBack: () -> Unit,
    onBookClick: (String) -> Unit,
    viewModel: BibleBooksViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    BibleBooksScreen(state, onBack, onBookClick)
}

@Composable
fun BibleBooksScreen(
    state: BibleBooksUiState,
    onBack: () -> Unit,
    onBookClick: (String) -> Unit,
) = MenuScaffold("Библия", onBack, "Загрузка…".takeIf { state.loading }) {
    testament("Ветхий Завет", state.oldTestament, onBookClick)
    testament("Новый Завет", state.newTestament, onBookClick)
}

private fun LazyListScope.testament(title: String, books: List<BibleBook>, onBookClick: (String) -> Unit) {
    // An empty testament adds nothing, not even its heading. Lazy-list keys must be unique across
    // the whole list, so the heading is keyed by its title and each book by its code.
    if (books.isEmpty()) return
    item(key = title) { GoldTitle(title, Modifier.fillMaxWidth().padding(top = 6.dp)) }
    items(books, key = { it.code }) { book ->
        MenuRow(book.title, subtitle = chaptersLabel(book)) { onBookClick(book.code) }
    }
}

// The app ships only some chapters of each book, so the row says which ones.
private fun chaptersLabel(book: BibleBook): String {
    // No chapters gives an empty subtitle, and one chapter uses the book's own chapter title.
    // Otherwise the first and last list entries form a range: chapters [1, 2, 3, 4] give "Главы
    // 1–4", or "Псалмы 1–4" for the Psalter.
    val first = book.chapters.firstOrNull() ?: return ""
    val last = book.chapters.last()
    if (first == last) return book.chapterTitle(first)
    val word = if (book.code == BibleBook.PSALTER_CODE) "Псалмы" else "Главы"
    return "$word $first–$last"
}
