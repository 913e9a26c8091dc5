package ru.nordelor.app.presentation.bible

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.stateIn
import ru.nordelor.app.core.util.ReaderPrefs
import ru.nordelor.app.domain.BibleRepository
import ru.nordelor.app.domain.BibleVerse

/** A reference that cannot be shown leaves [verses] empty and says why in [error]. */
data class ReadingUiState(
    val loading: Boolean = true,
    val reference: String = "",
    val bookTitle: String = "",
    val verses: List<BibleVerse> = emptyList(),
    val error: String? = null,
    val fontSize: Int = ReaderPrefs.DEFAULT_FONT_SIZE,
    val initialPlace: Int = 0,
)

@HiltViewModel
class ReadingViewModel @Inject constructor(
    private val repository: BibleRepository,
    private val readerPrefs: ReaderPrefs,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    private val reference: String = savedStateHandle[ARG_REFERENCE] ?: ""
    private val placeKey = "reading:$reference"

    private val content = flow {
        val resolved = repository.resolve(reference)
        val passage = resolved.getOrNull()
        emit(
            ReadingUiState(
                loading = false,
                reference = reference,
                bookTitle = passage?.bookTitle.orEmpty(),
                verses = passage?.verses.orEmpty(),
                error = resolved.exceptionOrNull()?.message,
                initialPlace = readerPrefs.lastPlace(placeKey),
            ),
        )
    }

    val state: StateFlow<ReadingUiState> = combine(content, readerPrefs.fontSize) { loaded, size ->
        loaded.copy(fontSize = size)
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        ReadingUiState(reference = reference, fontSize = readerPrefs.fontSize.value),
    )

    fun changeFontSize(delta: Int) = readerPrefs.setFontSize(readerPrefs.fontSize.value + delta)

    fun savePlace(index: Int) = readerPrefs.setLastPlace(placeKey, index)

    companion object {
        /** String: a reading reference such as "Мф. 4:25-5:12" (Uri-encoded in the route). */
        const val ARG_REFERENCE = "reference"
    }
}
