/*
 * Shows a grid of the chapter numbers a book holds, and tapping a square passes the book's code
 * and that chapter number onward. The header shows the book's title, or "Библия" while loading or
 * when the book is absent.
 */
package ru.nordelor.app.presentation.bible

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.nordelor.app.core.ui.CarvedHeader
import ru.nordelor.app.core.ui.backdrop
import ru.nordelor.app.core.ui.bottomBarSpace
import ru.nordelor.app.core.ui.goldFiligreeBorder
import ru.nordelor.app.core.ui.theme.LocalSkin
import ru.nordelor.app.core.ui.theme.Skinned
import ru.nordelor.app.core.ui.theme.azureSkin

@Composable
fun BibleChaptersRoute(
    onBack: () -> Unit,
    onChapterClick: (bookCode: String, chapter: Int) -> Unit,
    viewModel: BibleChaptersViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    BibleChaptersScreen(state, onBack, onChapterClick)
}

@Composable
fun BibleChaptersScreen(
    state: BibleChaptersUiState,
    onBack: () -> Unit,
    onChapterClick: (bookCode: String, chapter: Int) -> Unit,
) = Skinned(azureSkin) {
    val skin = LocalSkin.current
    val book = state.book
    Column(Modifier.fillMaxSize().backdrop(skin)) {
        CarvedHeader(book?.title ?: "Библия", onBack = onBack)
        // Branches are checked in order, so the loading line wins over the not-found line while
        // book is still null in the initial state.
        when {
            state.loading -> ReaderMessage("Загрузка…")
            book == null -> ReaderMessage("Этой книги нет в приложении")
            else -> LazyVerticalGrid(
                columns = GridCells.Adaptive(64.dp),
                contentPadding = PaddingValues(start = 14.dp, end = 14.dp, top = 12.dp, bottom = bottomBarSpace()),
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                // Adaptive(64.dp) fits as many columns of at least 64 dp as the width allows. On a
                // 360 dp grid, 332 dp remain after the 14 dp side paddings, and (332 + 10) / (64 +
                // 10) gives 4 columns of 75.5 dp each. Chapter numbers are the keys, so a book's
                // chapter list must not repeat a number, or the grid throws on the duplicate key.
                items(book.chapters, key = { it }) { chapter ->
                    Box(
                        Modifier
                            .aspectRatio(1f)
                            .background(skin.panel, RoundedCornerShape(3.dp))
                            .goldFiligreeBorder(1.5.dp, 10.dp)
                            .clickable(onClickLabel = book.chapterTitle(chapter)) { onChapterClick(book.code, chapter) },
                        contentAlignment = Alignment.Center,
                    ) {
                        // aspectRatio(1f) makes each cell square at its column width. onClickLabel
                        // gives accessibility services the chapter's full title, while the square
                        // shows only the number.
                        Text("$chapter", color = skin.gold, style = MaterialTheme.typography.titleLarge)
                    }
                }
            }
        }
    }
}
