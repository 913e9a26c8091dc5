package ru.nordelor.app.data.local

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A finished service recording. The audio itself lives in [filePath] (app files, m4a); the row only
 * points at it, so deleting a recording must remove both.
 */
@Entity(tableName = "recordings")
data class RecordingEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val title: String,
    val filePath: String,
    /** Epoch millis by the app Clock when recording began. */
    val startedAt: Long,
    val durationMs: Long,
)
