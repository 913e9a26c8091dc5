/*
 * Loads the book list once and splits it by testament for the books screen. partition puts the
 * books matching Testament.NEW first and all others second, so any book not marked NEW lands in
 * the Old Testament group.
 */
package ru.nordelor.app.presentation.bible

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import ru.nordelor.app.domain.BibleBook
import ru.nordelor.app.domain.BibleRepository
import ru.nordelor.app.domain.Testament

data class BibleBooksUiState(
    val loading: Boolean = true,
    val oldTestament: List<BibleBook> = emptyList(),
    val newTestament: List<BibleBook> = emptyList(),
)

@HiltViewModel
class BibleBooksViewModel @Inject constructor(
    repository: BibleRepository,
) : ViewModel() {
    /**
     * With WhileSubscribed(5_000), the loaded lists survive a brief loss of collectors such as a
     * rotation. After a longer gap, a new collector runs the flow again and asks the repository
     * anew.
     */
    val state: StateFlow<BibleBooksUiState> = flow {
        val (newBooks, oldBooks) = repository.books().partition { it.testament == Testament.NEW }
        emit(BibleBooksUiState(loading = false, oldTestament = oldBooks, newTestament = newBooks))
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), BibleBooksUiState())
}
