/*
 * Turns a year into the civil date of Orthodox Pascha using integer arithmetic alone; nothing is
 * kept between calls.
 */
package ru.nordelor.app.domain

import java.time.LocalDate

/** Movable feasts and fasts count their days from Pascha. */
object Paschalion {
    /**
     * Orthodox Pascha as a civil (New Style) date: the Julian computus (Meeus) gives a Julian
     * date, and the calendars' gap is added. The gap is 13 days for 1900–2099; the formula keeps
     * it right beyond that too, since Pascha always falls after the end of February.
     */
    fun pascha(year: Int): LocalDate {
        val d = (19 * (year % 19) + 15) % 30
        val e = (2 * (year % 4) + 4 * (year % 7) - d + 34) % 7
        // For 2024: d = 25 and e = 6, and 145 gives 22 April (Julian); the gap is 20 − 5 − 2 = 13,
        // which gives 5 May.
        val month = (d + e + 114) / 31
        val day = (d + e + 114) % 31 + 1
        val gap = year / 100 - year / 400 - 2
        return LocalDate.of(year, month, day).plusDays(gap.toLong())
    }
}
