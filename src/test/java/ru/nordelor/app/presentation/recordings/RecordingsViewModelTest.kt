/*
 * Tests the recordings view model against an in-memory Room database, a real RecordingSession and
 * a clock the test moves by hand. record() starts the session and RecordingService. stop() writes
 * a row whose title comes from the calendar, whose duration comes from the clock and whose file
 * lies under filesDir/recordings. delete() removes both the row and the file. The main dispatcher
 * is unconfined and Room runs on the calling thread, so each call has finished by the time it
 * returns.
 */
package ru.nordelor.app.presentation.recordings

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Clock
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.YearMonth
import java.time.ZoneOffset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.nordelor.app.core.util.HintPrefs
import ru.nordelor.app.data.local.NordelorDatabase
import ru.nordelor.app.data.local.RecordingEntity
import ru.nordelor.app.data.recording.RecordingService
import ru.nordelor.app.data.recording.RecordingSession
import ru.nordelor.app.data.repository.RecordingRepositoryImpl
import ru.nordelor.app.domain.CalendarDay
import ru.nordelor.app.domain.CalendarEvent
import ru.nordelor.app.domain.CalendarRepository

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class RecordingsViewModelTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var db: NordelorDatabase
    /**
     * Starts on 6 January 2025 at 06:00 UTC, the same day as DAY. Moving now forward is how a test
     * controls the recorded duration.
     */
    private val clock = TestClock(Instant.parse("2025-01-06T06:00:00Z"))
    private lateinit var session: RecordingSession

    @Before
    fun setUp() {
        // Set before any view model is built, so viewModelScope work runs at once inside record(),
        // stop() and delete().
        Dispatchers.setMain(UnconfinedTestDispatcher())
        // Direct executors keep Room's suspend calls on the test thread, so each call is done on return.
        db = Room.inMemoryDatabaseBuilder(app, NordelorDatabase::class.java)
            .allowMainThreadQueries()
            .setQueryExecutor { it.run() }
            .setTransactionExecutor { it.run() }
            .build()
        // The session shares the DAO and the clock with the repository each view model is built
        // with.
        session = RecordingSession(app, db.recordingDao(), clock)
    }

    @After
    fun tearDown() {
        // The database is closed before resetMain, after each test, so no in-memory data leaks
        // into the next test.
        db.close()
        Dispatchers.resetMain()
    }

    @Test
    fun recordAndStopSavesRowNamedAfterFeastWithFileAndDuration() {
        val vm = viewModel(event("Навечерие Рождества Христова", fast = false))
        vm.record()
        assertTrue(session.isRecording)
        // Robolectric's shadow application records service starts. This shows that record()
        // started RecordingService.
        assertEquals(RecordingService::class.java.name, shadowOf(app).nextStartedService.component?.className)

        // Moving the clock 65 s between record and stop gives a durationMs of 65 × 1000 = 65_000.
        clock.now = clock.now.plusSeconds(65)
        vm.stop()

        val row = rows().single()
        assertEquals("Навечерие Рождества Христова", row.title)
        assertEquals(65_000L, row.durationMs)
        assertEquals(File(app.filesDir, "recordings"), File(row.filePath).parentFile)
        assertTrue(row.filePath.endsWith(".m4a"))
        assertFalse(session.isRecording)
        assertEquals(RecordingService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
    }

    @Test
    fun onAFastDayWithoutFeastRecordingIsNamedAfterDate() {
        viewModel(event("Рождественский пост", fast = true)).record()
        // The only event is a fast with no feast, so the title falls back to "Служба" plus the
        // date of DAY.
        assertEquals("Служба 6 января 2025", session.current.value?.title)
    }

    @Test
    fun deleteRemovesRowAndFile() {
        // No events, so whatever the title is, it plays no part in this test.
        val vm = viewModel()
        vm.record()
        vm.stop()
        val file = File(rows().single().filePath)
        // Robolectric's MediaRecorder writes nothing; stand in for the audio it would have written.
        file.createNewFile()

        vm.delete(rows().single().id)

        assertTrue(rows().isEmpty())
        assertFalse(file.exists())
    }

    /**
     * Takes the first emission of observeAll. Since Room runs inline, this already holds any row
     * that was just written.
     */
    private fun rows(): List<RecordingEntity> = runBlocking { db.recordingDao().observeAll().first() }

    private fun event(title: String, fast: Boolean) =
        CalendarEvent(1, DAY, title, "", null, null, fast, DAY, false)

    private fun viewModel(vararg events: CalendarEvent) = RecordingsViewModel(
        RecordingRepositoryImpl(db.recordingDao(), session),
        session,
        FakeCalendar(events.toList()),
        HintPrefs(app),
        clock,
    )

    // The ViewModel's calendar collaborator, holding the given events.
    private class FakeCalendar(private val events: List<CalendarEvent>) : CalendarRepository {
        // Returns the events whose covers() holds for the date. The month, feast and reminder
        // members are inert because the view model under test does not depend on them here.
        override suspend fun eventsOn(date: LocalDate) = events.filter { it.covers(date) }
        override fun observeMonth(month: YearMonth): Flow<List<CalendarDay>> = emptyFlow()
        override suspend fun feastsOf(year: Int): List<CalendarEvent> = emptyList()
        override suspend fun setReminder(event: CalendarEvent, enabled: Boolean) = Unit
    }

    private companion object {
        val DAY: LocalDate = LocalDate.of(2025, 1, 6)
    }

    /**
     * A clock with a mutable instant in UTC. withZone returns the clock itself, so any zone a
     * caller asks for still gives UTC times.
     */
    private class TestClock(var now: Instant) : Clock() {
        override fun getZone(): ZoneId = ZoneOffset.UTC
        override fun withZone(zone: ZoneId): Clock = this
        override fun instant(): Instant = now
    }
}
