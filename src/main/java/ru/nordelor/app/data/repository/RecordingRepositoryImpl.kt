/*
 * Stores and lists service recordings through the DAO and hands start and stop to the shared
 * RecordingSession, so the repository keeps no state of its own. Rows are turned into domain
 * Recordings on the way out, and delete removes the row before the audio file.
 */
package ru.nordelor.app.data.repository

import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ru.nordelor.app.data.local.RecordingDao
import ru.nordelor.app.data.local.RecordingEntity
import ru.nordelor.app.data.recording.RecordingSession
import ru.nordelor.app.domain.Recording
import ru.nordelor.app.domain.RecordingRepository

@Singleton
class RecordingRepositoryImpl @Inject constructor(
    private val recordingDao: RecordingDao,
    private val recordingSession: RecordingSession,
) : RecordingRepository {

    /**
     * Each list the DAO emits is converted whole, keeping its order.
     */
    override fun observeRecordings(): Flow<List<Recording>> =
        recordingDao.observeAll().map { rows -> rows.map { it.toDomain() } }

    // Recording goes through the one app-wide session, so the foreground service and the screen
    // always see the same recorder.
    override fun start(title: String): Boolean = recordingSession.start(title)

    override suspend fun stop() = recordingSession.stop()

    override suspend fun delete(id: Long) {
        // An unknown id returns here, so no file is touched.
        val row = recordingDao.getById(id) ?: return
        recordingDao.deleteById(id)
        // The row goes first: a file left behind by a failed delete is harmless, a row without its
        // file would show a recording that cannot be played.
        File(row.filePath).delete()
    }
}

/**
 * Copies field by field, so a field added to both types needs a line here as well.
 */
private fun RecordingEntity.toDomain() = Recording(
    id = id,
    title = title,
    filePath = filePath,
    startedAt = startedAt,
    durationMs = durationMs,
)
