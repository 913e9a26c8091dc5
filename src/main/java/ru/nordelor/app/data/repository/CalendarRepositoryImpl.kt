/*
 * Builds calendar days and events by laying out the stored yearly rules for each year needed, from
 * fixed dates or Pascha offsets. It joins them with commemorations, icons, readings and reminders.
 * observeMonth combines five table flows and rebuilds the whole month whenever any of them
 * changes, while the suspend queries take one snapshot of the same tables. setReminder keeps the
 * reminder row and the scheduled job in step, both keyed by event id and ISO date.
 */
package ru.nordelor.app.data.repository

import java.time.LocalDate
import java.time.MonthDay
import java.time.YearMonth
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import ru.nordelor.app.data.local.CalendarDao
import ru.nordelor.app.data.local.CalendarEventEntity
import ru.nordelor.app.data.local.CommemorationDao
import ru.nordelor.app.data.local.CommemorationEntity
import ru.nordelor.app.data.local.IconDao
import ru.nordelor.app.data.local.IconEntity
import ru.nordelor.app.data.local.ReadingDao
import ru.nordelor.app.data.local.ReminderDao
import ru.nordelor.app.data.local.ReminderEntity
import ru.nordelor.app.data.reminder.ReminderScheduler
import ru.nordelor.app.domain.CalendarDay
import ru.nordelor.app.domain.CalendarEvent
import ru.nordelor.app.domain.CalendarRepository
import ru.nordelor.app.domain.DayMemory
import ru.nordelor.app.domain.Paschalion

/**
 * Lays the yearly rules out as dated events. The tables are small (a few dozen rules, icons and
 * commemorations), so each is read whole and joined here.
 */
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
        commemorationDao.observeAll(),
        iconDao.observeAll(),
        readingDao.observeAll(),
        reminderDao.observeAll(),
    ) { rules, commemorations, icons, readings, reminders ->
        val memory = Memory(commemorations, icons)
        // Events overlapping the month are found once and then filtered for each day.
        val events = occurrences(rules, memory, reminders, month.atDay(1), month.atEndOfMonth())
        // Reading references keyed by event id, in the order the table gives them.
        val readingsOf = readings.groupBy({ it.eventId }, { it.reference })
        (1..month.lengthOfMonth()).map { day ->
            val date = month.atDay(day)
            val dayEvents = events.filter { it.covers(date) }
            // A day's readings are those of each of its events, in the events' order.
            CalendarDay(
                date = date,
                events = dayEvents,
                memory = memory.on(date),
                readings = dayEvents.flatMap { readingsOf[it.id].orEmpty() },
            )
        }
    }

    override suspend fun eventsOn(date: LocalDate): List<CalendarEvent> = occurrences(date, date)

    /**
     * A whole year's occurrences with the fasts removed.
     */
    override suspend fun feastsOf(year: Int): List<CalendarEvent> =
        occurrences(LocalDate.of(year, 1, 1), LocalDate.of(year, 12, 31)).filter { !it.isFast }

    override suspend fun setReminder(event: CalendarEvent, enabled: Boolean) {
        if (enabled) {
            // Row and job use the same id and date, so a later "off" removes exactly what "on"
            // added.
            reminderDao.insert(ReminderEntity(event.id, event.date.toString()))
            reminderScheduler.schedule(event)
        } else {
            reminderDao.delete(event.id, event.date.toString())
            reminderScheduler.cancel(event)
        }
    }

    /**
     * Reads each table once through first() instead of observing it.
     */
    private suspend fun occurrences(from: LocalDate, to: LocalDate): List<CalendarEvent> = occurrences(
        calendarDao.observeEvents().first(),
        Memory(commemorationDao.observeAll().first(), iconDao.observeAll().first()),
        reminderDao.observeAll().first(),
        from,
        to,
    )

    /**
     * Dated occurrences of the rules that touch [from]..[to], feasts before fasts, each by date.
     * The year before is laid out too, for a fast begun then that runs into [from]'s year.
     */
    private fun occurrences(
        rules: List<CalendarEventEntity>,
        memory: Memory,
        reminders: List<ReminderEntity>,
        from: LocalDate,
        to: LocalDate,
    ): List<CalendarEvent> {
        // Pairs of id and ISO date, looked up for each occurrence.
        val reminded = reminders.mapTo(HashSet()) { it.eventId to it.date }
        // An occurrence is kept when it starts no later than to and ends no earlier than from;
        // sorting on isFast puts false first, so feasts lead.
        return (from.year - 1..to.year)
            .flatMap { year ->
                val pascha = Paschalion.pascha(year)
                // Each rule yields one occurrence per year, so 30 rules over years Y-1 and Y give
                // 60 before filtering.
                rules.map { it.occurrence(year, pascha, memory, reminded) }
            }
            .filter { !it.date.isAfter(to) && !it.endDate.isBefore(from) }
            .sortedWith(compareBy({ it.isFast }, { it.date }))
    }

    private fun CalendarEventEntity.occurrence(
        year: Int,
        pascha: LocalDate,
        memory: Memory,
        reminded: Set<Pair<Long, String>>,
    ): CalendarEvent {
        val start = dateOf(year, pascha, month, day, paschaOffset)
        // A rule with neither an end month nor an end offset lasts a single day.
        val end = if (endMonth == null && endPaschaOffset == null) {
            start
        } else {
            // An end that falls before the start belongs to the next year: a start in month 11
            // with an end in month 1 moves the end a year on.
            dateOf(year, pascha, endMonth, endDay, endPaschaOffset)
                .let { if (it.isBefore(start)) it.plusYears(1) else it }
        }
        // A feast's icon is the first one remembered on its day (Рождество Христово on 7 January).
        val icon = if (isFast) null else memory.on(start).firstOrNull()
        // reminderOn matches the occurrence's start date, the same string setReminder stores.
        return CalendarEvent(
            id = id,
            date = start,
            titleRu = titleRu,
            description = description,
            iconId = icon?.iconId,
            iconPath = icon?.imagePath,
            isFast = isFast,
            endDate = end,
            reminderOn = (id to start.toString()) in reminded,
        )
    }

    private fun dateOf(year: Int, pascha: LocalDate, month: Int?, day: Int?, paschaOffset: Int?): LocalDate =
        if (paschaOffset != null) {
            // Movable rules count days from that year's Pascha; a negative offset falls before it.
            pascha.plusDays(paschaOffset.toLong())
        } else {
            // A rule with no Pascha offset must have a month and a day; a null here throws
            // NullPointerException.
            LocalDate.of(year, month!!, day!!)
        }

    /** The icons remembered on each civil day. */
    private class Memory(commemorations: List<CommemorationEntity>, icons: List<IconEntity>) {
        /**
         * Commemorations whose icon is not in the list are dropped.
         */
        private val byDay: Map<MonthDay, List<DayMemory>> = icons.associateBy { it.id }.let { iconsById ->
            commemorations.mapNotNull { c ->
                iconsById[c.iconId]?.let { MonthDay.of(c.month, c.day) to DayMemory(it.id, it.title, it.imagePath, c.label) }
            }.groupBy({ it.first }, { it.second })
        }

        /**
         * Matches by month and day only, so a day's memory is the same every year.
         */
        fun on(date: LocalDate): List<DayMemory> = byDay[MonthDay.from(date)].orEmpty()
    }
}
