/*
 * Publishes the current year's feasts, read once from CalendarRepository, with an empty list until
 * the read finishes.
 */
package ru.nordelor.app.presentation.feasts

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Clock
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import ru.nordelor.app.domain.CalendarEvent
import ru.nordelor.app.domain.CalendarRepository

data class FeastsUiState(
    val year: Int,
    val feasts: List<CalendarEvent> = emptyList(),
)

@HiltViewModel
class FeastsViewModel @Inject constructor(
    calendarRepository: CalendarRepository,
    clock: Clock,
) : ViewModel() {
    /**
     * Taken from the clock at construction, so the year does not roll over while the view model
     * lives.
     */
    private val year = LocalDate.now(clock).year

    /**
     * The flow emits once. After five seconds with no collector it stops, and a new collector runs
     * it again and reads the feasts anew.
     */
    val state: StateFlow<FeastsUiState> = flow {
        emit(FeastsUiState(year, calendarRepository.feastsOf(year)))
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), FeastsUiState(year))
}
