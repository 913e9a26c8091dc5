/*
 * Looks up one book by the code in the navigation arguments and exposes it as a single loaded
 * state; a missing argument becomes an empty code. The lookup runs on each start of collection,
 * and WhileSubscribed(5_000) keeps it alive five seconds after the last collector leaves.
 */
package ru.nordelor.app.presentation.bible

import androidx.lifecycle.SavedStateHandle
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

/** [book] stays null after loading when the store has no book with the code asked for. */
data class BibleChaptersUiState(
    val loading: Boolean = true,
    val book: BibleBook? = null,
)

@HiltViewModel
class BibleChaptersViewModel @Inject constructor(
    repository: BibleRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    private val bookCode: String = savedStateHandle[ARG_BOOK] ?: ""

    val state: StateFlow<BibleChaptersUiState> = flow {
        // The one emission both ends loading and carries the lookup result, so no loaded state
        // lacks the lookup's answer.
        emit(BibleChaptersUiState(loading = false, book = repository.book(bookCode)))
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), BibleChaptersUiState())

    companion object {
        /** String: the book's code, e.g. "Ин". */
        const val ARG_BOOK = "bookCode"
    }
}
