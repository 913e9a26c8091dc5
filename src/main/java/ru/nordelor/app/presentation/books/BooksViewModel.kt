package ru.nordelor.app.presentation.books

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import ru.nordelor.app.domain.PrayerbookRepository
import ru.nordelor.app.domain.PrayerbookSection

data class BooksUiState(
    val loading: Boolean = true,
    val sections: List<PrayerbookSection> = emptyList(),
)

@HiltViewModel
class BooksViewModel @Inject constructor(
    repository: PrayerbookRepository,
) : ViewModel() {
    // The table fills in the background on first launch; Room's flow shows the sections once
    // the seeder has written them.
    val state: StateFlow<BooksUiState> = repository.observeSections()
        .map { BooksUiState(loading = false, sections = it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), BooksUiState())
}
