/*
 * Domain types for the calendar screens. CalendarEvent is one dated feast or fast with its
 * reminder state, DayMemory is an icon remembered on a day, and CalendarDay gathers both, plus
 * readings, for one date.
 */
package ru.nordelor.app.domain

import java.time.LocalDate

/**
 * One dated occurrence of a feast or a fast. [id] is the id of the calendar rule, so the same id
 * comes back for every year; [date] with [id] names one occurrence. A feast lasts one day
 * ([endDate] == [date]); a fast runs from [date] to [endDate] inclusive.
 */
data class CalendarEvent(
    val id: Long,
    val date: LocalDate,
    val titleRu: String,
    val description: String,
    val iconId: Long?,
    val iconPath: String?,
    val isFast: Boolean,
    val endDate: LocalDate,
    val reminderOn: Boolean,
) {
    /**
     * Inclusive at both ends: a fast from 1 March to 3 March covers 3 March but not 4 March, and a
     * feast covers only its own date.
     */
    fun covers(day: LocalDate): Boolean = !day.isBefore(date) && !day.isAfter(endDate)
}

/** An icon remembered on a civil day (the icons' commemorations). */
data class DayMemory(
    val iconId: Long,
    val title: String,
    val imagePath: String?,
    val label: String,
)

/**
 * One day of a month: feasts first, then the fasts that cover it; the icons remembered that day;
 * the Scripture references read on its feasts ("Ин. 1:1-17").
 */
data class CalendarDay(
    val date: LocalDate,
    val events: List<CalendarEvent>,
    val memory: List<DayMemory>,
    val readings: List<String>,
)
