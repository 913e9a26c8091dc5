/*
 * A Room table row holding one prayer a user wrote for an icon, tied to it by iconId so that
 * deleting the icon row deletes its prayers too.
 */
package ru.nordelor.app.data.local

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/** The user's own prayer before an icon; it goes with the icon when an own icon is deleted. */
@Entity(
    tableName = "user_prayers",
    foreignKeys = [
        ForeignKey(
            entity = IconEntity::class,
            parentColumns = ["id"],
            childColumns = ["iconId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [Index("iconId")],
)
/**
 * An id of 0 lets Room assign the next id on insert.
 */
data class UserPrayerEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val iconId: Long,
    val title: String,
    val text: String,
    // Epoch millis.
    val createdAt: Long,
)
