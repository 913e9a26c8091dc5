/*
 * Fetches the kathisma list once when first collected and holds it as loaded state. Until then the
 * state is loading with an empty list, which the screen shows as a loading line.
 * WhileSubscribed(5_000) keeps the result across short gaps in collection.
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
import ru.nordelor.app.domain.BibleRepository
import ru.nordelor.app.domain.Kathisma

data class KathismaListUiState(
    val loading: Boolean = true,
    val kathismas: List<Kathisma> = emptyList(),
)

@HiltViewModel
class KathismaListViewModel @Inject constructor(
    repository: BibleRepository,
) : ViewModel() {
    val state: StateFlow<KathismaListUiState> = flow {
        emit(KathismaListUiState(loading = false, kathismas = repository.kathismas()))
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), KathismaListUiState())
}
