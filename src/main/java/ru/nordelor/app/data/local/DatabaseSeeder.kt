/*
 * Seeds the icon library and the calendar on first start, inside one Room transaction guarded by a
 * mutex. start() fires the work on the injected scope without waiting, and seedIfEmpty can also be
 * awaited directly. The database is fetched from the Provider only inside the lock.
 */
package ru.nordelor.app.data.local

import androidx.room.withTransaction
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Fills the first-start rows. It takes the database as a Provider, because the database itself
 * asks for this seeder when it is created: nothing is opened until [seedIfEmpty] runs.
 */
@Singleton
class DatabaseSeeder @Inject constructor(
    private val database: Provider<NordelorDatabase>,
    private val scope: CoroutineScope,
) {
    // Both the database's onCreate callback and the application may start seeding; the lock
    // makes the second run see the rows of the first instead of racing it.
    private val mutex = Mutex()

    /**
     * Returns at once; a failure goes to the scope, not to the caller.
     */
    fun start() {
        scope.launch { seedIfEmpty() }
    }

    suspend fun seedIfEmpty() = mutex.withLock {
        val db = database.get()
        // One transaction: an interrupted first start leaves no half-seeded tables behind.
        db.withTransaction {
            // Icons are seeded only while the categories table is empty, so a later run inserts
            // none of them.
            if (db.categoryDao().count() == 0) seedIcons(db)
            // Called on every pass, unlike seedIcons, because nothing here checks for rows already
            // present.
            seedCalendar(db)
        }
    }
}
