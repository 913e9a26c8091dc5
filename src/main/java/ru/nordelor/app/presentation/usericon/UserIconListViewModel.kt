/*
 * Exposes the user's own icons as a StateFlow and deletes them by id. The list updates from the
 * repository's observed flow, so a deletion reaches the screen through that flow.
 */
package ru.nordelor.app.presentation.usericon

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

data class UserIconListUiState(val icons: List<Icon> = emptyList())

@HiltViewModel
class UserIconListViewModel @Inject constructor(
    private val repository: IconRepository,
) : ViewModel() {
    /**
     * The initial state is empty, so the screen shows an empty list until the repository's first
     * emission.
     */
    val state: StateFlow<UserIconListUiState> = repository.observeUserIcons()
        .map { UserIconListUiState(it) }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), UserIconListUiState())

    fun delete(id: Long) {
        viewModelScope.launch { repository.deleteUserIcon(id) }
    }
}
