/*
 * Gathers everything the prayer picker shows into one state from four flows: today's icon of the
 * day, the favourites, the few most recent icons and the full icon list.
 */
package ru.nordelor.app.presentation.prayer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Clock
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import ru.nordelor.app.domain.Icon
import ru.nordelor.app.domain.IconRepository
import ru.nordelor.app.domain.ObserveIcon
import ru.nordelor.app.domain.ObserveIconOfDay

data class PrayerPickerUiState(
    val today: LocalDate,
    val iconOfDay: Icon? = null,
    val favorites: List<Icon> = emptyList(),
    val recent: List<Icon> = emptyList(),
    val all: List<Icon> = emptyList(),
)

@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class PrayerPickerViewModel @Inject constructor(
    repository: IconRepository,
    observeIconOfDay: ObserveIconOfDay,
    observeIcon: ObserveIcon,
    clock: Clock,
) : ViewModel() {
    private val today = LocalDate.now(clock)

    /**
     * combine emits only once all four sources have emitted, so until then the screen sees the
     * initial state holding only today. The icon of the day arrives as an id. flatMapLatest swaps
     * in that icon's own flow and drops the previous one when the id changes, and a null id yields
     * a null icon.
     */
    val state: StateFlow<PrayerPickerUiState> = combine(
        observeIconOfDay(today).flatMapLatest { id -> if (id == null) flowOf(null) else observeIcon(id) },
        repository.observeFavorites(),
        repository.observeRecent(RECENT_LIMIT),
        repository.observeIcons(),
    ) { day, favorites, recent, all ->
        PrayerPickerUiState(today, day, favorites, recent, all)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), PrayerPickerUiState(today))

    private companion object {
        // One row of the three-column grid.
        const val RECENT_LIMIT = 3
    }
}
