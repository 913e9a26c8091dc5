/*
 * Mirrors the observed library, the user's own icons and the library sections, into screen state,
 * and deletes a user icon by id on request.
 */
package ru.nordelor.app.presentation.library

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ru.nordelor.app.domain.Icon
import ru.nordelor.app.domain.IconRepository
import ru.nordelor.app.domain.LibrarySection
import ru.nordelor.app.domain.ObserveLibrary

data class LibraryUiState(
    val userIcons: List<Icon> = emptyList(),
    val sections: List<LibrarySection> = emptyList(),
)

@HiltViewModel
class LibraryViewModel @Inject constructor(
    observeLibrary: ObserveLibrary,
    private val repository: IconRepository,
) : ViewModel() {
    /**
     * Empty until ObserveLibrary first emits. A deletion shows up here only when that flow emits
     * again.
     */
    val state: StateFlow<LibraryUiState> = observeLibrary()
        .map { LibraryUiState(it.userIcons, it.sections) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), LibraryUiState())

    fun deleteUserIcon(id: Long) {
        // Runs in viewModelScope, so the delete is cancelled if the view model is cleared before
        // it finishes.
        viewModelScope.launch { repository.deleteUserIcon(id) }
    }
}
