/*
 * Builds the screen state for the user's own prayers by pairing each stored prayer with the
 * Russian title of its icon, and deletes a prayer on request. Both repository streams are
 * combined, so a change to either list rebuilds the whole state.
 */
package ru.nordelor.app.presentation.userprayer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ru.nordelor.app.domain.IconRepository
import ru.nordelor.app.domain.UserPrayer
import ru.nordelor.app.domain.UserPrayerRepository

/** An own prayer with the title of the icon it belongs to. */
data class UserPrayerItem(val prayer: UserPrayer, val iconTitle: String)

data class UserPrayerListUiState(val prayers: List<UserPrayerItem> = emptyList())

@HiltViewModel
class UserPrayerListViewModel @Inject constructor(
    private val prayers: UserPrayerRepository,
    icons: IconRepository,
) : ViewModel() {
    /**
     * Collected only while someone subscribes, and kept alive 5,000 ms after the last collector
     * leaves. Until the first combined value arrives, it holds an empty list.
     */
    val state: StateFlow<UserPrayerListUiState> =
        combine(prayers.observeAll(), icons.observeIcons()) { list, all ->
            val titles = all.associate { it.id to it.titleRu }
            UserPrayerListUiState(list.map { UserPrayerItem(it, titles[it.iconId].orEmpty()) })
        }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), UserPrayerListUiState())

    fun delete(id: Long) {
        // The result is not read here. The list changes only when observeAll emits again.
        viewModelScope.launch { prayers.delete(id) }
    }
}
