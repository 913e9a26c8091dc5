/*
 * Drives a month calendar from one selected date. From that date the view model works out which
 * month to load, loads that month's days through ObserveMonth, and publishes them with today and
 * the selection as one CalendarUiState. select, previousMonth and nextMonth only move the
 * selection. A change of month starts a new query, while a change of day within the month does
 * not. Reminders are toggled through ToggleReminder in the view model's scope.
 */
package ru.nordelor.app.presentation.calendar

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Clock
import java.time.LocalDate
import java.time.YearMonth
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ru.nordelor.app.domain.CalendarDay
import ru.nordelor.app.domain.CalendarEvent
import ru.nordelor.app.domain.ObserveMonth
import ru.nordelor.app.domain.ToggleReminder

data class CalendarUiState(
    val today: LocalDate,
    val selected: LocalDate,
    /** The days of the selected date's month; empty while that month loads. */
    val days: List<CalendarDay> = emptyList(),
) {
    val month: YearMonth get() = YearMonth.from(selected)
    /**
     * Null while days is still empty after a month change, or when the loaded list has no entry
     * for the selected date.
     */
    val selectedDay: CalendarDay? get() = days.firstOrNull { it.date == selected }

    /** The event a reminder is offered for: the first one that begins on a day not yet past. */
    val reminderEvent: CalendarEvent?
        get() = selectedDay?.events?.firstOrNull { it.date == selected }?.takeIf { !selected.isBefore(today) }
}

@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class CalendarViewModel @Inject constructor(
    private val observeMonth: ObserveMonth,
    private val toggle: ToggleReminder,
    clock: Clock,
) : ViewModel() {
    /**
     * Read once at construction, so today stays fixed for the life of the view model, even past
     * midnight.
     */
    private val today = LocalDate.now(clock)

    // The selected date alone decides the month shown.
    private val selected = MutableStateFlow(today)

    /**
     * distinctUntilChanged keeps a day change within the same month from restarting the query, and
     * flatMapLatest cancels the old month's observation when the month does change. Each list is
     * paired with its month so that state can tell a stale list from a current one.
     */
    private val monthDays = selected
        .map { YearMonth.from(it) }
        .distinctUntilChanged()
        .flatMapLatest { month -> observeMonth(month).map { month to it } }

    val state: StateFlow<CalendarUiState> = combine(monthDays, selected) { (month, days), date ->
        // Right after a month change the old month's days may still be the latest; hide them.
        CalendarUiState(today, date, if (month == YearMonth.from(date)) days else emptyList())
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), CalendarUiState(today, today))

    fun select(date: LocalDate) {
        selected.value = date
    }

    fun previousMonth() = showMonth(YearMonth.from(selected.value).minusMonths(1))

    fun nextMonth() = showMonth(YearMonth.from(selected.value).plusMonths(1))

    fun toggleReminder(event: CalendarEvent) {
        viewModelScope.launch { toggle(event) }
    }

    // Coming back to this month selects today again; any other month opens on its first day.
    private fun showMonth(month: YearMonth) {
        selected.value = if (month == YearMonth.from(today)) today else month.atDay(1)
    }
}
