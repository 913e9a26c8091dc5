/*
 * Reads and seeds the yearly days of memory stored in commemorations.
 */
package ru.nordelor.app.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface CommemorationDao {
    /**
     * Rows come in calendar order, and id keeps two memories on the same day in insertion order.
     */
    @Query("SELECT * FROM commemorations ORDER BY month, day, id")
    fun observeAll(): Flow<List<CommemorationEntity>>

    /**
     * Returns only icon ids. With the seeded rows, month 7 and day 21 give [1]; the (month, day)
     * index serves this lookup.
     */
    @Query("SELECT iconId FROM commemorations WHERE month = :month AND day = :day ORDER BY iconId")
    fun observeIconIdsOn(month: Int, day: Int): Flow<List<Long>>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(commemorations: List<CommemorationEntity>)
}
