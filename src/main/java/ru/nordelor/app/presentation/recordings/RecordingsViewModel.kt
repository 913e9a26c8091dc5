/*
 * Drives the recordings screen. One StateFlow merges four sources into RecordingsUiState: the
 * stored recordings, the active recording session, an elapsed counter that ticks once a second,
 * and the screen-only LocalState. record() and stop() hand the work to the repository. play() and
 * delete() work against the single MediaPlayer held in player. Every path that changes playback
 * goes through stopPlayback(), which releases the player and clears playingId, so at most one
 * player is alive at a time. play() looks ids up in state.value, so it finds nothing until the
 * state has been collected at least once.
 */
package ru.nordelor.app.presentation.recordings

import android.media.MediaPlayer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Clock
import java.time.Instant
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.nordelor.app.core.util.HintPrefs
import ru.nordelor.app.data.recording.RecordingSession
import ru.nordelor.app.domain.CalendarRepository
import ru.nordelor.app.domain.RecordingRepository

data class RecordingItem(
    val id: Long,
    val title: String,
    /** Date, time and length, e.g. "7 января 2025, 09:30 · 1:02:03". */
    val details: String,
    val filePath: String,
)

data class RecordingsUiState(
    val recordings: List<RecordingItem> = emptyList(),
    /** Title of the recording in progress; null when nothing is being recorded. */
    val recordingTitle: String? = null,
    val elapsed: String = "",
    val playingId: Long? = null,
    val showHint: Boolean = false,
    val message: String? = null,
)

/** What only this screen knows: the player, the hint and the last message. */
private data class LocalState(
    val playingId: Long? = null,
    val showHint: Boolean,
    val message: String? = null,
)

@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class RecordingsViewModel @Inject constructor(
    private val recordingRepository: RecordingRepository,
    private val recordingSession: RecordingSession,
    private val calendarRepository: CalendarRepository,
    private val hintPrefs: HintPrefs,
    private val clock: Clock,
) : ViewModel() {

    /**
     * The hint flag is read from HintPrefs once, when the view model is built. dismissHint() both
     * persists the change and clears the flag, so the hint stays hidden on the next visit too.
     */
    private val local = MutableStateFlow(LocalState(showHint = hintPrefs.shouldShow(HINT_KEY)))

    // One player at a time: starting another recording releases the one playing.
    private var player: MediaPlayer? = null

    // Re-reads the elapsed time once a second while recording so the counter on screen moves; the
    // time itself is the session's, by the app Clock.
    private val elapsedMs = recordingSession.current.flatMapLatest { active ->
        if (active == null) {
            // With no active session the counter is 0, which formatDuration shows as "0:00".
            flowOf(0L)
        } else {
            // flatMapLatest cancels this endless loop whenever the session changes, so it runs
            // only while a session is active.
            flow {
                while (true) {
                    emit(recordingSession.elapsedMs())
                    delay(1_000)
                }
            }
        }
    }

    /**
     * combine rebuilds the whole state whenever any of the four flows emits, so the recording list
     * is re-mapped on every elapsed tick. The initial value already carries the hint flag, so the
     * hint shows before the first combine.
     */
    val state: StateFlow<RecordingsUiState> = combine(
        recordingRepository.observeRecordings(),
        recordingSession.current,
        elapsedMs,
        local,
    ) { recordings, active, elapsed, local ->
        RecordingsUiState(
            recordings = recordings.map {
                // The start time is shown in the zone of the injected Clock, so the displayed date
                // and time follow that Clock rather than the device default.
                RecordingItem(
                    id = it.id,
                    title = it.title,
                    details = "${TIME.format(Instant.ofEpochMilli(it.startedAt).atZone(clock.zone))} · " +
                        formatDuration(it.durationMs),
                    filePath = it.filePath,
                )
            },
            recordingTitle = active?.title,
            elapsed = formatDuration(elapsed),
            playingId = local.playingId,
            showHint = local.showHint,
            message = local.message,
        )
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), RecordingsUiState(showHint = local.value.showHint))

    /**
     * Starts recording the day's service, named after the day's feast when the calendar has one,
     * else "Служба <date>".
     */
    fun record() {
        // A second tap while a recording is running is ignored.
        if (recordingSession.isRecording) return
        // Playback and any old message are cleared synchronously, before the coroutine starts the
        // recording.
        stopPlayback()
        local.update { it.copy(message = null) }
        viewModelScope.launch {
            // Example: if there is no non-fast event on 7 January 2025, the title becomes "Служба
            // 7 января 2025".
            val today = LocalDate.now(clock)
            // A fast is a season, not the day's service, so only a feast gives the name.
            val feast = calendarRepository.eventsOn(today).firstOrNull { !it.isFast }?.titleRu
            val title = feast ?: "Служба ${DAY.format(today)}"
            // start reports failure with false rather than by throwing; only the message shows it.
            if (!recordingRepository.start(title)) {
                local.update { it.copy(message = "Не удалось включить микрофон") }
            }
        }
    }

    fun stop() {
        viewModelScope.launch { recordingRepository.stop() }
    }

    /** Plays the recording, or stops it when it is the one playing. */
    fun play(id: Long) {
        // Captured before stopPlayback(), which resets playingId to null.
        val wasPlaying = local.value.playingId
        stopPlayback()
        // Tapping the playing row therefore only stops it.
        if (wasPlaying == id) return
        // An id not in the current list does nothing.
        val item = state.value.recordings.firstOrNull { it.id == id } ?: return
        val mediaPlayer = MediaPlayer()
        try {
            mediaPlayer.setDataSource(item.filePath)
            mediaPlayer.prepare()
        } catch (e: Exception) {
            // A missing or broken file; the row stays so the user can delete it.
            mediaPlayer.release()
            local.update { it.copy(message = "Не удалось воспроизвести запись") }
            return
        }
        // When the file ends by itself, the player is released and the row goes back to
        // not-playing.
        mediaPlayer.setOnCompletionListener { stopPlayback() }
        mediaPlayer.start()
        // player is assigned only after prepare and start have succeeded, so stopPlayback() never
        // sees a half-built player.
        player = mediaPlayer
        local.update { it.copy(playingId = id, message = null) }
    }

    /** Deletes the recording with its file; playback of it stops first. */
    fun delete(id: Long) {
        // Playback of a different recording goes on while this one is deleted.
        if (local.value.playingId == id) stopPlayback()
        viewModelScope.launch { recordingRepository.delete(id) }
    }

    fun onPermissionDenied() {
        local.update { it.copy(message = "Без доступа к микрофону записать службу нельзя") }
    }

    fun dismissHint() {
        // HINT_KEY is the same key passed to shouldShow when the view model is built.
        hintPrefs.markShown(HINT_KEY)
        local.update { it.copy(showHint = false) }
    }

    private fun stopPlayback() {
        // Safe to call when nothing plays; it only clears playingId.
        player?.release()
        player = null
        local.update { it.copy(playingId = null) }
    }

    // Leaving the screen stops playback only; a recording goes on in the session and its service.
    override fun onCleared() {
        stopPlayback()
    }

    companion object {
        private const val HINT_KEY = "recordings_background"

        private val RU = Locale.forLanguageTag("ru")
        private val DAY: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMMM yyyy", RU)
        private val TIME: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMMM yyyy, HH:mm", RU)

        /**
         * Truncates to whole seconds. For example, 3_723_000 ms gives total 3723, so h=1, m=2, s=3
         * and the result is "1:02:03". 62_500 ms gives 62, so h=0 and the result is "1:02".
         * Locale.ROOT keeps the digits ASCII whatever the device language.
         */
        private fun formatDuration(ms: Long): String {
            val total = ms / 1_000
            val h = total / 3_600
            val m = total % 3_600 / 60
            val s = total % 60
            return if (h > 0) {
                String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s)
            } else {
                String.format(Locale.ROOT, "%d:%02d", m, s)
            }
        }
    }
}
