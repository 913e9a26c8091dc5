/*
 * Exposes the user's favourite icons as screen state. The list is empty until the repository flow
 * first emits, and collection goes on for five seconds after the last collector leaves.
 */
package ru.nordelor.app.presentation.profile

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import ru.nordelor.app.domain.Icon
import ru.nordelor.app.domain.IconRepository

data class ProfileUiState(val favorites: List<Icon> = emptyList())

@HiltViewModel
class ProfileViewModel @Inject constructor(
    repository: IconRepository,
) : ViewModel() {
    val state: StateFlow<ProfileUiState> = repository.observeFavorites()
        .map { ProfileUiState(it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), ProfileUiState())
}
