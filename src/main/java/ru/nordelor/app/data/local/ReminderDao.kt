/*
 * Room access to reminders, each named by an event id and a date string.
 */
package ru.nordelor.app.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ReminderDao {
    @Query("SELECT * FROM reminders")
    fun observeAll(): Flow<List<ReminderEntity>>

    /**
     * REPLACE: a row whose key clashes is removed and this one written in its place, instead of
     * the insert failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(reminder: ReminderEntity)

    /**
     * Matches the date text exactly, so it must be passed in the same form it was stored.
     */
    @Query("DELETE FROM reminders WHERE eventId = :eventId AND date = :date")
    suspend fun delete(eventId: Long, date: String)
}
