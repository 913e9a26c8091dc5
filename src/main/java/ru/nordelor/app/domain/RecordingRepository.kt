/*
 * Contract used by the recording screens and service. start answers at once with a success flag,
 * stop and delete suspend, and observeRecordings delivers the saved list as domain Recording
 * values.
 */
package ru.nordelor.app.domain

import kotlinx.coroutines.flow.Flow

/**
 * Service recordings: the saved list, and the commands that start a new one, finish it into the
 * list, or delete one. The live state of a running recording is the session's, not the repository's.
 */
interface RecordingRepository {
    fun observeRecordings(): Flow<List<Recording>>

    /** Starts recording under [title]; false when the microphone could not be opened. */
    fun start(title: String): Boolean

    /** Finishes the running recording and saves it to the list; nothing happens when none runs. */
    suspend fun stop()

    /** Removes the recording and its audio file. */
    suspend fun delete(id: Long)
}
