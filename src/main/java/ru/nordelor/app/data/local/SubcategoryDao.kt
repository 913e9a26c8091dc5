/*
 * Room access to subcategories: the live list under one category, ordered by id, and the ignoring
 * bulk insert used by seeding.
 */
package ru.nordelor.app.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface SubcategoryDao {
    @Query("SELECT * FROM subcategories WHERE categoryId = :categoryId ORDER BY id")
    fun observeByCategory(categoryId: Long): Flow<List<SubcategoryEntity>>

    /**
     * Rows with an existing id are skipped.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(subcategories: List<SubcategoryEntity>)
}
