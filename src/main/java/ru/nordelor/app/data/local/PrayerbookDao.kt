/*
 * Reads the prayer book as sections, then the prayers of one section, each in position order. The
 * count and the plain inserts serve PrayerbookSeeder.
 */
package ru.nordelor.app.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface PrayerbookDao {
    @Query("SELECT * FROM prayerbook_sections ORDER BY position")
    fun observeSections(): Flow<List<PrayerbookSectionEntity>>

    @Query("SELECT * FROM prayerbook_sections WHERE id = :id")
    fun observeSection(id: Long): Flow<PrayerbookSectionEntity?>

    /**
     * position restarts at 0 in each section, so order is only meaningful within one sectionId.
     */
    @Query("SELECT * FROM prayerbook_prayers WHERE sectionId = :sectionId ORDER BY position")
    fun observePrayers(sectionId: Long): Flow<List<PrayerbookPrayerEntity>>

    @Query("SELECT * FROM prayerbook_prayers WHERE id = :id")
    fun observePrayer(id: Long): Flow<PrayerbookPrayerEntity?>

    /**
     * PrayerbookSeeder skips all seeding when this is above zero.
     */
    @Query("SELECT COUNT(*) FROM prayerbook_sections")
    suspend fun sectionCount(): Int

    /**
     * No conflict strategy is set, so Room's default ABORT applies: an id already present throws
     * and rolls back the seeder's transaction.
     */
    @Insert
    suspend fun insertSections(sections: List<PrayerbookSectionEntity>)

    @Insert
    suspend fun insertPrayers(prayers: List<PrayerbookPrayerEntity>)
}
