/*
 * Room access to the user's own prayers, listed newest first overall or oldest first per icon,
 * with single-row reads and writes.
 */
package ru.nordelor.app.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface UserPrayerDao {
    // Newest first, for the list of own prayers.
    @Query("SELECT * FROM user_prayers ORDER BY createdAt DESC, id DESC")
    fun observeAll(): Flow<List<UserPrayerEntity>>

    // Oldest first, so the chips on the prayer screen keep their places as prayers are added.
    @Query("SELECT * FROM user_prayers WHERE iconId = :iconId ORDER BY createdAt, id")
    fun observeForIcon(iconId: Long): Flow<List<UserPrayerEntity>>

    /**
     * Returns null for an unknown id.
     */
    @Query("SELECT * FROM user_prayers WHERE id = :id")
    suspend fun get(id: Long): UserPrayerEntity?

    @Insert
    suspend fun insert(prayer: UserPrayerEntity): Long

    /**
     * Matches on the primary key; a prayer whose id is not in the table changes nothing.
     */
    @Update
    suspend fun update(prayer: UserPrayerEntity)

    /**
     * Deleting an id that is not present changes nothing.
     */
    @Query("DELETE FROM user_prayers WHERE id = :id")
    suspend fun delete(id: Long)
}
