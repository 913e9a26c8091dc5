/*
 * Gives each subclass test a fresh in-memory Room database with the seed data in place, an icon
 * repository over its DAOs, and fixed clocks on demand. openDatabase replaces the main dispatcher,
 * builds the database and seeds it before each test; closeDatabase undoes both afterwards.
 * Subclasses may touch db and icons only after this setup has run, which is why they reach them
 * through lazy properties or inside test bodies.
 */
package ru.nordelor.app.presentation

import android.content.Context
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import java.time.Clock
import java.time.Instant
import java.time.ZoneOffset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Before
import ru.nordelor.app.data.local.DatabaseSeeder
import ru.nordelor.app.data.local.NordelorDatabase
import ru.nordelor.app.data.local.UserIconStorage
import ru.nordelor.app.data.repository.IconRepositoryImpl

/** A seeded in-memory database whose queries run on the calling thread, and a fixed clock. */
@OptIn(ExperimentalCoroutinesApi::class)
abstract class IconsTestBase {
    protected val context: Context = ApplicationProvider.getApplicationContext()
    protected lateinit var db: NordelorDatabase
    protected lateinit var icons: IconRepositoryImpl

    /**
     * Instant.parse needs an ISO-8601 instant with a zone such as Z; a string without one throws
     * DateTimeParseException.
     */
    protected fun clockAt(instant: String): Clock = Clock.fixed(Instant.parse(instant), ZoneOffset.UTC)

    @Before
    fun openDatabase() {
        // Set before anything is built, so view models created in tests run their viewModelScope
        // work straight away on the test thread.
        Dispatchers.setMain(UnconfinedTestDispatcher())
        // Executors that run each task inline make every query and transaction finish before the
        // call returns, so assertions can see results without waiting.
        db = Room.inMemoryDatabaseBuilder(context, NordelorDatabase::class.java)
            .allowMainThreadQueries()
            .setQueryExecutor { it.run() }
            .setTransactionExecutor { it.run() }
            .build()
        icons = IconRepositoryImpl(db.categoryDao(), db.subcategoryDao(), db.commemorationDao(), db.iconDao(), UserIconStorage(context))
        // runBlocking waits for seeding to finish, and the unconfined scope runs any work the
        // seeder launches on the current thread.
        runBlocking { DatabaseSeeder({ db }, CoroutineScope(Dispatchers.Unconfined)).seedIfEmpty() }
    }

    @After
    fun closeDatabase() {
        // Each test gets a new database, so rows written in one test never reach the next.
        db.close()
        Dispatchers.resetMain()
    }

    /** Keeps a WhileSubscribed state flowing for the rest of the test. */
    protected fun TestScope.watch(vararg states: StateFlow<*>) =
        states.forEach { state -> backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { state.collect {} } }
}
