/*
 * Room access to icons: Flows for the library, favorites, own icons and recently burnt ones.
 * Writes flip the favorite flag, add candle time, and insert, update or delete single icons. Each
 * Flow re-emits after a write to the icons table.
 */
package ru.nordelor.app.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface IconDao {
    /**
     * isUser sorts false before true, so seeded icons come first, then own icons, each group by
     * id.
     */
    @Query("SELECT * FROM icons ORDER BY isUser, id")
    fun observeAll(): Flow<List<IconEntity>>

    @Query("SELECT * FROM icons WHERE id = :id")
    fun observe(id: Long): Flow<IconEntity?>

    /**
     * Returns null for an unknown id.
     */
    @Query("SELECT * FROM icons WHERE id = :id")
    suspend fun get(id: Long): IconEntity?

    @Query("SELECT * FROM icons WHERE categoryId = :categoryId ORDER BY id")
    fun observeByCategory(categoryId: Long): Flow<List<IconEntity>>

    // Newest own icon first.
    @Query("SELECT * FROM icons WHERE isUser = 1 ORDER BY id DESC")
    fun observeUserIcons(): Flow<List<IconEntity>>

    /**
     * Favorites use the same seeded-then-own order as observeAll.
     */
    @Query("SELECT * FROM icons WHERE isFavorite = 1 ORDER BY isUser, id")
    fun observeFavorites(): Flow<List<IconEntity>>

    /**
     * Icons never burnt have a null lastBurnAt and are left out. limit caps the list; for example,
     * 3 gives the three latest.
     */
    @Query("SELECT * FROM icons WHERE lastBurnAt IS NOT NULL ORDER BY lastBurnAt DESC LIMIT :limit")
    fun observeRecent(limit: Int): Flow<List<IconEntity>>

    // Flipped in SQL, so two quick taps cannot both read the same old value.
    @Query("UPDATE icons SET isFavorite = NOT isFavorite WHERE id = :id")
    suspend fun toggleFavorite(id: Long)

    /**
     * Adds to the running total: an icon at 120 s given seconds = 60 ends at 180 s with lastBurnAt
     * = at. An unknown id changes nothing.
     */
    @Query("UPDATE icons SET lastBurnAt = :at, burnSeconds = burnSeconds + :seconds WHERE id = :id")
    suspend fun addBurn(id: Long, seconds: Long, at: Long)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(icons: List<IconEntity>)

    /**
     * Returns the generated row id when icon.id is 0.
     */
    @Insert
    suspend fun insert(icon: IconEntity): Long

    // An update, never an insert with REPLACE: replacing the row would cascade away its
    // commemorations and own prayers.
    @Update
    suspend fun update(icon: IconEntity)

    /**
     * Also removes the commemorations of this icon through their CASCADE key.
     */
    @Query("DELETE FROM icons WHERE id = :id")
    suspend fun delete(id: Long)
}
