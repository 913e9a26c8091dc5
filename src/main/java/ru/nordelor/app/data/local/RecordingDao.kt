/*
 * Room access to finished recordings: the live newest-first list, one row by id, an insert that
 * returns the new id, and delete by id.
 */
package ru.nordelor.app.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface RecordingDao {
    // Newest first: the service just recorded is the one most likely to be played back.
    @Query("SELECT * FROM recordings ORDER BY startedAt DESC, id DESC")
    fun observeAll(): Flow<List<RecordingEntity>>

    /**
     * Returns null for an unknown id.
     */
    @Query("SELECT * FROM recordings WHERE id = :id")
    suspend fun getById(id: Long): RecordingEntity?

    @Insert
    suspend fun insert(recording: RecordingEntity): Long

    /**
     * Removes only the row; the audio file at filePath stays unless the caller deletes it as well.
     */
    @Query("DELETE FROM recordings WHERE id = :id")
    suspend fun deleteById(id: Long)
}
