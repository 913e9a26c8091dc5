/*
 * Stores each memory of an icon as a bare month and day, so a row matches that date in every year
 * without a year column.
 */
package ru.nordelor.app.data.local

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/** A yearly day of an icon's memory, as a civil (New Style) month and day. */
@Entity(
    tableName = "commemorations",
    foreignKeys = [
        ForeignKey(
            entity = IconEntity::class,
            parentColumns = ["id"],
            childColumns = ["iconId"],
            onDelete = ForeignKey.CASCADE,
        ),
    ],
    indices = [Index("iconId"), Index("month", "day")],
)
/**
 * Rows vanish with their icon through the CASCADE key. month counts from 1, as in the seed rows
 * (month 1, day 7 is Рождество).
 */
data class CommemorationEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val iconId: Long,
    val month: Int,
    val day: Int,
    // What is remembered that day, e.g. «Явление Казанской иконы Божией Матери».
    val label: String,
)
