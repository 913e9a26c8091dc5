/*
 * Formats a date as day and Russian genitive month name, optionally paired with the Julian date
 * found by subtracting a fixed 13 days.
 */
package ru.nordelor.app.core.util

import java.time.LocalDate

/**
 * Dates as the Church reckons them: the civil (New Style) date with its Julian (Old Style)
 * counterpart. From 1 March 1900 to 28 February 2100 the Julian calendar lags by 13 days.
 */
object OldStyle {
    /**
     * Example: 7 January minus 13 days is 25 December. The Julian day may fall in an earlier month
     * or year, and day prints no year.
     */
    private const val SHIFT_DAYS = 13L

    /**
     * Indexed by monthValue - 1, since monthValue runs from 1 to 12.
     */
    private val MONTHS = listOf(
        "января", "февраля", "марта", "апреля", "мая", "июня",
        "июля", "августа", "сентября", "октября", "ноября", "декабря",
    )

    /** "19 декабря (6 декабря ст. ст.)" */
    fun both(date: LocalDate): String = "${day(date)} (${day(date.minusDays(SHIFT_DAYS))} ст. ст.)"

    /** "19 декабря" */
    fun day(date: LocalDate): String = "${date.dayOfMonth} ${MONTHS[date.monthValue - 1]}"
}
