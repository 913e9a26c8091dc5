/*
 * Turns one calendar occurrence into a delayed one-time ReminderWorker job at 9:00 local time on
 * its date. The job's input data carries the notification's id, title and text. workName keys the
 * job by event id and date, so schedule and cancel for the same occurrence reach the same job.
 */
package ru.nordelor.app.data.reminder

import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.time.Clock
import java.time.Duration
import java.time.LocalTime
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import javax.inject.Singleton
import ru.nordelor.app.domain.CalendarEvent

/**
 * One WorkManager job per occurrence of an event, run in the morning of its day. The unique name
 * lets a second "on" replace the first and "off" cancel it without keeping the work id.
 */
@Singleton
class ReminderScheduler @Inject constructor(
    private val workManager: WorkManager,
    private val clock: Clock,
) {
    fun schedule(event: CalendarEvent) {
        // The event's date at 9:00 in the Clock's zone; scheduling at 20:00 the evening before
        // gives a delay of 13 hours.
        val at = event.date.atTime(REMIND_AT).atZone(clock.zone).toInstant()
        // A reminder set later than that morning (today) fires at once instead of never.
        val delay = Duration.between(clock.instant(), at).coerceAtLeast(Duration.ZERO)
        val text = if (event.isFast) "Сегодня начинается пост." else "Сегодня праздник."
        // The hash of the work name gives each occurrence a notification id that stays the same
        // each time it is scheduled.
        val request = OneTimeWorkRequestBuilder<ReminderWorker>()
            .setInitialDelay(delay.toMillis(), TimeUnit.MILLISECONDS)
            .setInputData(
                workDataOf(
                    ReminderWorker.KEY_ID to workName(event).hashCode(),
                    ReminderWorker.KEY_TITLE to event.titleRu,
                    ReminderWorker.KEY_TEXT to text,
                ),
            )
            .build()
        // REPLACE drops a pending job with this name and enqueues the new one.
        workManager.enqueueUniqueWork(workName(event), ExistingWorkPolicy.REPLACE, request)
    }

    fun cancel(event: CalendarEvent) {
        workManager.cancelUniqueWork(workName(event))
    }

    companion object {
        private val REMIND_AT: LocalTime = LocalTime.of(9, 0)

        /**
         * The date prints in ISO form, the same string setReminder stores in the reminder row.
         */
        fun workName(event: CalendarEvent): String = "reminder-${event.id}-${event.date}"
    }
}
