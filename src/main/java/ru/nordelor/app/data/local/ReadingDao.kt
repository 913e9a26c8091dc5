/*
 * Room access to the readings table: one live list of every row and a bulk insert.
 */
package ru.nordelor.app.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface ReadingDao {
    // Few rows (a handful of feasts), so a month takes them all and picks by event.
    @Query("SELECT * FROM readings ORDER BY id")
    fun observeAll(): Flow<List<ReadingEntity>>

    /**
     * Default ABORT conflict handling: a clashing id makes the whole insert fail.
     */
    @Insert
    suspend fun insertAll(readings: List<ReadingEntity>)
}
