package ru.nordelor.app.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface CalendarDao {
    @Query(
        "SELECT e.*, i.imagePath AS iconPath FROM calendar_events e " +
            "LEFT JOIN icons i ON i.id = e.iconId ORDER BY e.id",
    )
    fun observeEvents(): Flow<List<CalendarEventRow>>

    // The icons remembered in a month, through the icons' own tables.
    @Query(
        "SELECT c.day AS day, i.id AS iconId, i.title AS title, i.imagePath AS imagePath, " +
            "c.label AS label FROM commemorations c JOIN icons i ON i.id = c.iconId " +
            "WHERE c.month = :month ORDER BY c.day, c.id",
    )
    fun observeMemory(month: Int): Flow<List<MemoryRow>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(events: List<CalendarEventEntity>)
}
