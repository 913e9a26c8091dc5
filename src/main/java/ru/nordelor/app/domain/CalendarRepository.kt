/*
 * Calendar contract: a live month view for the grid, one-off queries for a day and for a year, and
 * setReminder, whose changes reach later reminderOn values and month emissions.
 */
package ru.nordelor.app.domain

import java.time.LocalDate
import java.time.YearMonth
import kotlinx.coroutines.flow.Flow

interface CalendarRepository {
    /** Every day of [month] in order; emits again when a reminder or an icon changes. */
    fun observeMonth(month: YearMonth): Flow<List<CalendarDay>>

    /** Feasts first, then fasts, that fall on [date]. */
    suspend fun eventsOn(date: LocalDate): List<CalendarEvent>

    /** The feasts (no fasts) of [year] in calendar order. */
    suspend fun feastsOf(year: Int): List<CalendarEvent>

    /** Schedules or cancels the notification for this occurrence of [event]. */
    suspend fun setReminder(event: CalendarEvent, enabled: Boolean)
}
