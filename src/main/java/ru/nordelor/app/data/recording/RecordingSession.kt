/*
 * Owns the one MediaRecorder and the state of the recording in progress, and turns a finished
 * recording into a row in the recordings table. start() opens the recorder, publishes an
 * ActiveRecording through current and then starts RecordingService. stop() clears that state,
 * stops the service, finalises the file and inserts the row. recorder and _current are set
 * together and cleared together, so a recorder exists just while current is non-null. Start and
 * stop times come from the injected Clock.
 */
package ru.nordelor.app.data.recording

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.time.Clock
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import ru.nordelor.app.data.local.RecordingDao
import ru.nordelor.app.data.local.RecordingEntity

/** The recording in progress: what it will be called, where its audio goes, when it began. */
data class ActiveRecording(
    val title: String,
    val filePath: String,
    /** Epoch millis by the app Clock. */
    val startedAt: Long,
)

/**
 * The app's one recorder (a singleton in the component). The screen starts and stops it; the
 * foreground [RecordingService] keeps the process alive while it runs, so a service can be recorded
 * with the app in the background or the screen off.
 */
@Singleton
class RecordingSession @Inject constructor(
    @ApplicationContext private val context: Context,
    private val recordingDao: RecordingDao,
    private val clock: Clock,
) {
    private var recorder: MediaRecorder? = null

    private val _current = MutableStateFlow<ActiveRecording?>(null)

    /** The running recording, or null when nothing is being recorded. */
    val current: StateFlow<ActiveRecording?> = _current.asStateFlow()

    /**
     * Both this and elapsedMs read current: with startedAt 10 000 and the clock at 25 000,
     * elapsedMs returns 15 000.
     */
    val isRecording: Boolean get() = _current.value != null

    /** How long the running recording has gone on, by the app Clock; 0 when none runs. */
    fun elapsedMs(): Long = _current.value?.let { clock.millis() - it.startedAt } ?: 0L

    /**
     * Opens the microphone and records AAC in an MPEG-4 file under filesDir/recordings. Returns
     * false when the recorder refuses (no permission, microphone busy); nothing is left behind then.
     * A second call while recording keeps the running recording.
     */
    fun start(title: String): Boolean {
        // Returns true so the caller treats the recording as running; the title passed this time
        // is ignored.
        if (isRecording) return true
        val startedAt = clock.millis()
        val dir = File(context.filesDir, DIR).apply { mkdirs() }
        // The start millis name the file, so startedAt 42000 gives service_42000.m4a.
        val file = File(dir, "service_$startedAt.m4a")
        val mediaRecorder = newRecorder()
        try {
            // MediaRecorder needs this order: source, format, encoder, file, then prepare and
            // start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            mediaRecorder.setOutputFile(file.absolutePath)
            mediaRecorder.prepare()
            mediaRecorder.start()
        } catch (e: Exception) {
            // setAudioSource throws RuntimeException without RECORD_AUDIO, prepare IOException.
            mediaRecorder.release()
            file.delete()
            return false
        }
        // Only a recorder that has actually started is kept.
        recorder = mediaRecorder
        _current.value = ActiveRecording(title, file.absolutePath, startedAt)
        // Called after current is set, so the service's onStartCommand finds isRecording true and
        // stays up.
        RecordingService.start(context, title)
        return true
    }

    /**
     * Stops the recorder and saves the recording as a row with its duration. A recording the
     * recorder could not finalise (stopped before any audio arrived) is dropped with its file.
     */
    suspend fun stop() {
        val active = _current.value ?: return
        val mediaRecorder = recorder ?: return
        // Measured before the recorder stops: a recording started at 10 000 and stopped at 70 000
        // gets 60 000.
        val durationMs = clock.millis() - active.startedAt
        // State is cleared before the recorder stops, so observers see no recording at once and a
        // repeated call returns at the first check.
        recorder = null
        _current.value = null
        RecordingService.stop(context)
        val finished = try {
            mediaRecorder.stop()
            true
        } catch (e: RuntimeException) {
            // MediaRecorder.stop throws when no valid audio was written; the file is unplayable.
            false
        } finally {
            // The recorder is released whether stop succeeded or threw.
            mediaRecorder.release()
        }
        if (!finished) {
            File(active.filePath).delete()
            return
        }
        recordingDao.insert(
            RecordingEntity(
                title = active.title,
                filePath = active.filePath,
                startedAt = active.startedAt,
                durationMs = durationMs,
            ),
        )
    }

    /**
     * The context constructor is used from Android S; earlier releases only have the no-argument
     * one.
     */
    @Suppress("DEPRECATION")
    private fun newRecorder(): MediaRecorder =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(context) else MediaRecorder()

    private companion object {
        const val DIR = "recordings"
    }
}
