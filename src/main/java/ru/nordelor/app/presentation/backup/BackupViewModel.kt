/*
 * Runs one backup export or import at a time and turns its outcome into a single line of text for
 * the screen. Both public calls go through run, which marks the state busy, does the work in
 * viewModelScope, then replaces the state with the result message.
 */
package ru.nordelor.app.presentation.backup

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.nordelor.app.data.backup.BackupCounts
import ru.nordelor.app.data.backup.BackupFormatException
import ru.nordelor.app.data.backup.BackupManager

data class BackupUiState(
    val busy: Boolean = false,
    // The result of the last export or import, shown under the buttons.
    val message: String? = null,
)

@HiltViewModel
class BackupViewModel @Inject constructor(
    private val backup: BackupManager,
) : ViewModel() {
    private val _state = MutableStateFlow(BackupUiState())
    val state: StateFlow<BackupUiState> = _state.asStateFlow()

    fun export(uri: Uri) = run("Сохранено") { backup.export(uri) }

    fun import(uri: Uri) = run("Восстановлено") { backup.import(uri) }

    private fun run(done: String, action: suspend () -> BackupCounts) {
        // A call made while another job is running is dropped, not queued.
        if (_state.value.busy) return
        _state.update { it.copy(busy = true, message = null) }
        viewModelScope.launch {
            // Catch clauses are tried in order: cancellation first, then BackupFormatException
            // with its own text, then any other Exception. Its message is shown or, when null, a
            // generic read-or-write failure text; with icons 3, prayers 2 and favorites 5, a
            // successful export reads "Сохранено: образов 3, молитв 2, избранных 5".
            val message = try {
                val counts = action()
                "$done: образов ${counts.icons}, молитв ${counts.prayers}, избранных ${counts.favorites}"
            } catch (e: CancellationException) {
                // Rethrowing lets the coroutine end as cancelled, for example when viewModelScope
                // is cancelled, instead of showing the cancellation as a failure.
                throw e
            } catch (e: BackupFormatException) {
                "Это не файл резервной копии"
            } catch (e: Exception) {
                "Не удалось: ${e.message ?: "ошибка чтения или записи"}"
            }
            // The whole state is replaced, which clears busy and sets the message in one update.
            _state.update { BackupUiState(busy = false, message = message) }
        }
    }
}
