/*
 * Seeds the prayer book from its bundled data into a fresh in-memory database, then drives the
 * hub, section and reader view models over it. The database allows main-thread queries but keeps
 * Room's default executors. The first test checks that a second seeding pass writes nothing. The
 * second fixes the clock at a night hour in UTC and expects exactly the evening section to be
 * marked as current.
 */
package ru.nordelor.app.presentation.books

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import java.time.Clock
import java.time.Instant
import java.time.ZoneOffset
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.nordelor.app.core.util.ReaderPrefs
import ru.nordelor.app.data.local.NordelorDatabase
import ru.nordelor.app.data.local.PrayerbookSeeder
import ru.nordelor.app.data.repository.PrayerbookRepositoryImpl

/** Job 12 on a real in-memory database seeded from the shipped `prayerbook.json`. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class PrayerbookJobTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var db: NordelorDatabase

    @Before
    fun setUp() {
        Dispatchers.setMain(UnconfinedTestDispatcher())
        db = Room.inMemoryDatabaseBuilder(context, NordelorDatabase::class.java).allowMainThreadQueries().build()
    }

    @After
    fun tearDown() {
        db.close()
        Dispatchers.resetMain()
    }

    @Test
    fun `seeding twice writes the prayer book once`() = runTest {
        // The test's own scope is passed in, so any work the seeder launches runs under runTest.
        val seeder = PrayerbookSeeder(context, { db }, this)
        seeder.seedIfEmpty()
        seeder.seedIfEmpty()
        // Three sections, and two prayers in section id 1, after two passes mean that nothing was
        // doubled.
        assertEquals(3, db.prayerbookDao().sectionCount())
        assertEquals(2, db.prayerbookDao().observePrayers(1).first().size)
    }

    @Test
    fun `the hub leads to a section and a prayer, the evening one marked at night`() = runTest {
        // start is used here instead of seedIfEmpty. The hub below waits with first until sections
        // are non-empty, so the exact moment the rows land does not matter.
        PrayerbookSeeder(context, { db }, this).start()
        val repository = PrayerbookRepositoryImpl(
            db.prayerbookDao(),
            Clock.fixed(Instant.parse("2024-05-01T21:00:00Z"), ZoneOffset.UTC),
        )
        val hub = BooksViewModel(repository).state.first { it.sections.isNotEmpty() }
        // single requires exactly one section marked for now at 21:00 UTC.
        val evening = hub.sections.single { it.isForNow }
        assertEquals("Вечерние молитвы", evening.title)

        val section = PrayerSectionViewModel(
            repository, SavedStateHandle(mapOf(PrayerSectionViewModel.ARG_SECTION_ID to evening.id)),
        ).state.first { !it.loading }
        // The prayers must come in this order within the section.
        assertEquals(listOf("Молитва об окончании дня", "Молитва перед сном"), section.prayers.map { it.title })

        val reader = PrayerReaderViewModel(
            repository, ReaderPrefs(context),
            SavedStateHandle(mapOf(PrayerReaderViewModel.ARG_PRAYER_ID to section.prayers[1].id)),
        ).state.first { !it.loading }
        assertEquals("Молитва перед сном", reader.title)
        assertEquals(3, reader.paragraphs.size)
    }
}
