/*
 * Room database that declares every table of the app and hands out one DAO per area.
 * DatabaseSeeder and PrayerbookSeeder reach it through a Provider and fill it on first start.
 */
package ru.nordelor.app.data.local

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Room checks the stored schema against these entities when it opens the database, so changing any
 * entity here needs a new version number.
 */
@Database(
    entities = [
        IconEntity::class,
        CategoryEntity::class,
        SubcategoryEntity::class,
        CommemorationEntity::class,
        UserPrayerEntity::class,
        CalendarEventEntity::class,
        ReadingEntity::class,
        ReminderEntity::class,
        PrayerbookSectionEntity::class,
        PrayerbookPrayerEntity::class,
        RecordingEntity::class,
    ],
    version = 1,
    exportSchema = false,
)
abstract class NordelorDatabase : RoomDatabase() {
    abstract fun iconDao(): IconDao
    abstract fun categoryDao(): CategoryDao
    abstract fun subcategoryDao(): SubcategoryDao
    abstract fun commemorationDao(): CommemorationDao
    abstract fun userPrayerDao(): UserPrayerDao
    abstract fun calendarDao(): CalendarDao
    abstract fun readingDao(): ReadingDao
    abstract fun reminderDao(): ReminderDao
    abstract fun prayerbookDao(): PrayerbookDao
    abstract fun recordingDao(): RecordingDao
}
