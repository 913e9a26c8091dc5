/*
 * Tables of the shipped prayer book. Ids are assigned by PrayerbookSeeder from the asset's order,
 * not generated.
 */
package ru.nordelor.app.data.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A section of the shipped prayer book. [partOfDay] is "morning", "day", "evening" or null for
 * a section that is not tied to an hour.
 */
@Entity(tableName = "prayerbook_sections")
data class PrayerbookSectionEntity(
    @PrimaryKey val id: Long,
    val position: Int,
    val title: String,
    val partOfDay: String?,
)

/**
 * sectionId links a prayer to its section without a foreign key. The index serves
 * PrayerbookDao.observePrayers, which orders by position within one section.
 */
@Entity(tableName = "prayerbook_prayers", indices = [Index("sectionId")])
data class PrayerbookPrayerEntity(
    @PrimaryKey val id: Long,
    val sectionId: Long,
    val position: Int,
    val title: String,
    val text: String,
)
