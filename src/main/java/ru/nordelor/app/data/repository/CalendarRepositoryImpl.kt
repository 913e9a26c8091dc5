package ru.nordelor.app.data.repository

import java.time.LocalDate
import java.time.YearMonth
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import ru.nordelor.app.data.local.CalendarDao
import ru.nordelor.app.data.local.CalendarEventRow
import ru.nordelor.app.data.local.CommemorationDao
import ru.nordelor.app.data.local.IconDao
import ru.nordelor.app.data.local.ReadingDao
import ru.nordelor.app.data.local.ReminderDao
import ru.nordelor.app.data.local.ReminderEntity
import ru.nordelor.app.data.reminder.ReminderScheduler
import ru.nordelor.app.domain.CalendarDay
import ru.nordelor.app.domain.CalendarEvent
import ru.nordelor.app.domain.CalendarRepository
import ru.nordelor.app.domain.DayMemory
import ru.nordelor.app.domain.Paschalion

@Singleton
class CalendarRepositoryImpl @Inject constructor(
    private val calendarDao: CalendarDao,
    private val iconDao: IconDao,
    private val commemorationDao: CommemorationDao,
    private val readingDao: ReadingDao,
    private val reminderDao: ReminderDao,
    private val reminderScheduler: ReminderScheduler,
) : CalendarRepository {

    override fun observeMonth(month: YearMonth): Flow<List<CalendarDay>> = combine(
        calendarDao.observeEvents(),
        calendarDao.observeMemory(month.monthValue),
        readingDao.observeAll(),
        reminderDao.observeAll(),
    ) { rules, memory, readings, reminders ->
        val events = occurrences(rules, reminders, month.atDay(1), month.atEndOfMonth())
        val readingsOf = readings.groupBy({ it.eventId }, { it.reference })
        (1..month.lengthOfMonth()).map { day ->
            val date = month.atDay(day)
            val dayEvents = events.filter { it.covers(date) }
            CalendarDay(
                date = date,
                events = dayEvents,
                memory = memory.filter { it.day == day }
                    .map { DayMemory(it.iconId, it.title, it.imagePath, it.label) },
                readings = dayEvents.flatMap { readingsOf[it.id].orEmpty() },
            )
        }
    }

    override suspend fun eventsOn(date: LocalDate): List<CalendarEvent> =
        occurrences(calendarDao.observeEvents().first(), reminderDao.observeAll().first(), date, date)

    override suspend fun feastsOf(year: Int): List<CalendarEvent> = occurrences(
        calendarDao.observeEvents().first(),
        reminderDao.observeAll().first(),
        LocalDate.of(year, 1, 1),
        LocalDate.of(year, 12, 31),
    ).filter { !it.isFast }

    override suspend fun setReminder(event: CalendarEvent, enabled: Boolean) {
        if (enabled) {
            reminderDao.insert(ReminderEntity(event.id, event.date.toString()))
            reminderScheduler.schedule(event)
        } else {
            reminderDao.delete(event.id, event.date.toString())
            reminderScheduler.cancel(event)
        }
    }

    /**
     * Dated occurrences of the rules that touch [from]..[to], feasts before fasts, each by date.
     * The year before is laid out too, for a fast begun then that runs into [from]'s year.
     */
    private fun occurrences(
        rules: List<CalendarEventRow>,
        reminders: List<ReminderEntity>,
        from: LocalDate,
        to: LocalDate,
    ): List<CalendarEvent> {
        val reminded = reminders.mapTo(HashSet()) { it.eventId to it.date }
        return (from.year - 1..to.year)
            .flatMap { year ->
                val pascha = Paschalion.pascha(year)
                rules.map { it.occurrence(year, pascha, reminded) }
            }
            .filter { !it.date.isAfter(to) && !it.endDate.isBefore(from) }
            .sortedWith(compareBy({ it.isFast }, { it.date }))
    }

    private fun CalendarEventRow.occurrence(
        year: Int,
        pascha: LocalDate,
        reminded: Set<Pair<Long, String>>,
    ): CalendarEvent {
        val start = dateOf(year, pascha, month, day, paschaOffset)
        val end = if (endMonth == null && endPaschaOffset == null) {
            start
        } else {
            dateOf(year, pascha, endMonth, endDay, endPaschaOffset)
                .let { if (it.isBefore(start)) it.plusYears(1) else it }
        }
        return CalendarEvent(
            id = id,
            date = start,
            titleRu = titleRu,
            description = description,
            iconId = iconId,
            iconPath = iconPath,
            isFast = isFast,
            endDate = end,
            reminderOn = (id to start.toString()) in reminded,
        )
    }

    private fun dateOf(year: Int, pascha: LocalDate, month: Int?, day: Int?, paschaOffset: Int?): LocalDate =
        if (paschaOffset != null) {
            pascha.plusDays(paschaOffset.toLong())
        } else {
            LocalDate.of(year, month!!, day!!)
        }
}
