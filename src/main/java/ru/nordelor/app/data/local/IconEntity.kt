/*
 * Defines the icons row that the library, favorites, recent list and candle counter all read. The
 * two indices back IconDao's category filter and its lastBurnAt ordering.
 */
package ru.nordelor.app.data.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * One icon of the iconostasis: a seeded one (image under assets/icons) or the user's own
 * (image kept under filesDir by [UserIconStorage], [isUser] = true).
 */
@Entity(
    tableName = "icons",
    indices = [Index("categoryId"), Index("lastBurnAt")],
)
/**
 * Room generates the key only when id is 0; seeds pass fixed ids. burnSeconds is the total candle
 * time in seconds, summed by IconDao.addBurn.
 */
data class IconEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val title: String,
    val description: String = "",
    // An asset path ("icons/kazanskaya.png") or an absolute file path; null shows the placeholder.
    val imagePath: String? = null,
    val prayerTitle: String? = null,
    val prayerText: String? = null,
    val troparion: String? = null,
    // Own icons belong to no category: the library shows them in their own row.
    val categoryId: Long? = null,
    val subcategoryId: Long? = null,
    val isFavorite: Boolean = false,
    val isUser: Boolean = false,
    // Epoch millis of the last candle burnt before this icon; it orders "recent" on the picker.
    val lastBurnAt: Long? = null,
    val burnSeconds: Long = 0,
)
