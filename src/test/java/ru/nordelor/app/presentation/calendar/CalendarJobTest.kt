package ru.nordelor.app.presentation.calendar

import android.app.Notification
import android.app.NotificationManager
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import androidx.work.workDataOf
import java.time.Clock
import java.time.LocalDate
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.nordelor.app.R
import ru.nordelor.app.data.reminder.ReminderScheduler
import ru.nordelor.app.data.reminder.ReminderWorker
import ru.nordelor.app.data.repository.CalendarRepositoryImpl
import ru.nordelor.app.domain.ObserveMonth
import ru.nordelor.app.domain.Paschalion
import ru.nordelor.app.domain.ToggleReminder
import ru.nordelor.app.presentation.IconsTestBase
import ru.nordelor.app.presentation.feasts.FeastsViewModel

@RunWith(RobolectricTestRunner::class)
class CalendarJobTest : IconsTestBase() {
    private lateinit var workManager: WorkManager

    @Before
    fun startWorkManager() {
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context,
            Configuration.Builder().setExecutor(SynchronousExecutor()).build(),
        )
        workManager = WorkManager.getInstance(context)
    }

    private fun calendar(clock: Clock) = CalendarRepositoryImpl(
        db.calendarDao(), db.iconDao(), db.commemorationDao(), db.readingDao(), db.reminderDao(),
        ReminderScheduler(workManager, clock),
    )

    private fun calendarViewModel(clock: Clock) =
        calendar(clock).let { CalendarViewModel(ObserveMonth(it), ToggleReminder(it), clock) }

    @Test
    fun `Orthodox Pascha is the Julian computus date moved to the civil calendar`() {
        assertEquals(
            listOf(LocalDate.of(2024, 5, 5), LocalDate.of(2025, 4, 20), LocalDate.of(2026, 4, 12)),
            listOf(2024, 2025, 2026).map(Paschalion::pascha),
        )
    }

    @Test
    fun `a month shows its feasts, fasts, memory and readings`() = runTest {
        val calendar = calendarViewModel(clockAt("2025-01-05T08:00:00Z"))
        watch(calendar.state)
        fun day(d: Int) = calendar.state.value.days[d - 1]
        // The Nativity fast began in November of the year before and ends on the eve of the feast.
        assertEquals(listOf("Рождественский пост"), day(6).events.map { it.titleRu })
        assertEquals(listOf("Рождество Христово"), day(7).events.map { it.titleRu })
        assertEquals(listOf(5L), day(7).memory.map { it.iconId })
        assertEquals(listOf("Гал. 4:4-7", "Мф. 2:1-12"), day(7).readings)

        repeat(3) { calendar.nextMonth() }
        assertEquals(LocalDate.of(2025, 4, 1), calendar.state.value.selected)
        assertEquals(listOf("Благовещение Пресвятой Богородицы", "Великий пост"), day(7).events.map { it.titleRu })
        assertEquals(listOf("Пасха — Светлое Христово Воскресение"), day(20).events.map { it.titleRu })
        assertEquals(listOf("Деян. 1:1-8", "Ин. 1:1-17"), day(20).readings)
        assertTrue(day(21).events.isEmpty())
    }

    @Test
    fun `a reminder enqueues work for the event's day and turning it off cancels it`() = runTest {
        val calendar = calendarViewModel(clockAt("2025-04-10T06:00:00Z"))
        watch(calendar.state)
        calendar.select(LocalDate.of(2025, 4, 20))
        val pascha = calendar.state.value.reminderEvent!!
        val work = { workManager.getWorkInfosForUniqueWork(ReminderScheduler.workName(pascha)).get().single() }

        calendar.toggleReminder(pascha)
        assertTrue(calendar.state.value.reminderEvent!!.reminderOn)
        assertEquals(WorkInfo.State.ENQUEUED, work().state)
        // 9:00 on the day, ten days and three hours after the clock.
        assertEquals((10 * 24 + 3) * 3_600_000L, work().initialDelayMillis)

        calendar.toggleReminder(calendar.state.value.reminderEvent!!)
        assertFalse(calendar.state.value.reminderEvent!!.reminderOn)
        assertEquals(WorkInfo.State.CANCELLED, work().state)
    }

    @Test
    fun `the reminder worker posts its notification`() = runTest {
        val worker = TestListenableWorkerBuilder<ReminderWorker>(context)
            .setInputData(
                workDataOf(
                    ReminderWorker.KEY_ID to 7,
                    ReminderWorker.KEY_TITLE to "Пасха",
                    ReminderWorker.KEY_TEXT to "Сегодня праздник.",
                ),
            )
            .build()
        assertEquals(ListenableWorker.Result.success(), worker.doWork())
        val posted = shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(7)
        assertEquals("Пасха", posted.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Сегодня праздник.", posted.extras.getString(Notification.EXTRA_TEXT))
        assertEquals(R.drawable.ic_cross_orthodox, posted.smallIcon.resId)
    }

    @Test
    fun `feasts are the clock's year in order, the movable ones from its Pascha`() = runTest {
        val clock = clockAt("2026-03-01T10:00:00Z")
        val feasts = FeastsViewModel(calendar(clock), clock)
        watch(feasts.state)
        val state = feasts.state.value
        assertEquals(2026, state.year)
        assertEquals(18, state.feasts.size)
        assertEquals(state.feasts.sortedBy { it.date }, state.feasts)
        assertEquals(LocalDate.of(2026, 5, 31), state.feasts.single { it.titleRu == "День Святой Троицы" }.date)
        assertEquals("icons/rozhdestvo.png", state.feasts.first().iconPath)
    }
}
