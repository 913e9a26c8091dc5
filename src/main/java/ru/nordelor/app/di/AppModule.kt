/*
 * Builds the app-wide objects that need code to make: the Room database with its seeding callback,
 * the DAOs, a coroutine scope for the whole process, the system clock and WorkManager. The
 * database has to exist before any DAO, since every DAO is read from the database instance passed
 * in. The scope, the clock and WorkManager depend on nothing else here.
 */
package ru.nordelor.app.di

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.work.WorkManager
import java.time.Clock
import javax.inject.Provider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import ru.nordelor.app.data.local.CalendarDao
import ru.nordelor.app.data.local.CategoryDao
import ru.nordelor.app.data.local.CommemorationDao
import ru.nordelor.app.data.local.DatabaseSeeder
import ru.nordelor.app.data.local.IconDao
import ru.nordelor.app.data.local.NordelorDatabase
import ru.nordelor.app.data.local.PrayerbookDao
import ru.nordelor.app.data.local.ReadingDao
import ru.nordelor.app.data.local.RecordingDao
import ru.nordelor.app.data.local.ReminderDao
import ru.nordelor.app.data.local.SubcategoryDao
import ru.nordelor.app.data.local.UserPrayerDao

/**
 * The bindings the component cannot build from a constructor. The component calls these through
 * the AppModule_Provide…Factory classes and scopes what needs one instance (database, scope,
 * clock, WorkManager); the DAOs are asked for on every use.
 */
object AppModule {

    /**
     * The seeder comes as a Provider because it needs the database itself: it is first asked for
     * when the file is created, long after this builder has returned, so the cycle never closes.
     */
    fun provideDatabase(context: Context, seeder: Provider<DatabaseSeeder>): NordelorDatabase =
        Room.databaseBuilder(context, NordelorDatabase::class.java, "nordelor.db")
            .addCallback(
                object : RoomDatabase.Callback() {
                    // A fresh file gets its seed. start() only launches in the application scope,
                    // so the seeder's queries wait until this open has finished; the seeder skips
                    // whatever is already there, so the start from the application is harmless.
                    override fun onCreate(db: SupportSQLiteDatabase) {
                        // Room calls onCreate only for a newly created file, so later opens of an
                        // existing database never reach this line.
                        seeder.get().start()
                    }
                },
            )
            .build()

    /**
     * Each DAO binding only forwards to the database's own accessor and adds no logic.
     */
    fun provideIconDao(db: NordelorDatabase): IconDao = db.iconDao()

    fun provideCategoryDao(db: NordelorDatabase): CategoryDao = db.categoryDao()

    fun provideSubcategoryDao(db: NordelorDatabase): SubcategoryDao = db.subcategoryDao()

    fun provideCommemorationDao(db: NordelorDatabase): CommemorationDao = db.commemorationDao()

    fun provideUserPrayerDao(db: NordelorDatabase): UserPrayerDao = db.userPrayerDao()

    fun providePrayerbookDao(db: NordelorDatabase): PrayerbookDao = db.prayerbookDao()

    fun provideCalendarDao(db: NordelorDatabase): CalendarDao = db.calendarDao()

    fun provideReadingDao(db: NordelorDatabase): ReadingDao = db.readingDao()

    fun provideReminderDao(db: NordelorDatabase): ReminderDao = db.reminderDao()

    fun provideRecordingDao(db: NordelorDatabase): RecordingDao = db.recordingDao()

    /** Lives as long as the process; a failed child (one seeder) does not cancel the others. */
    fun provideApplicationScope(): CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Clock.millis() gives the same instant in any zone; the default zone matters only to callers
     * that read dates from this clock.
     */
    fun provideClock(): Clock = Clock.systemDefaultZone()

    /**
     * WorkManager.getInstance returns the process-wide instance, so scoping this binding never
     * creates a second manager.
     */
    fun provideWorkManager(context: Context): WorkManager = WorkManager.getInstance(context)
}
