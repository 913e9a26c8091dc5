package ru.nordelor.app.domain

/** A saved service recording: its audio file and when and how long it was recorded. */
data class Recording(
    val id: Long,
    val title: String,
    val filePath: String,
    /** Epoch millis. */
    val startedAt: Long,
    val durationMs: Long,
)
