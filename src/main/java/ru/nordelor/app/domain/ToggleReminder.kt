/*
 * Turns an event's reminder on when it is off, and off when it is on.
 */
package ru.nordelor.app.domain

import javax.inject.Inject

class ToggleReminder @Inject constructor(
    private val repository: CalendarRepository,
) {
    suspend operator fun invoke(event: CalendarEvent) {
        repository.setReminder(event, enabled = !event.reminderOn)
    }
}
