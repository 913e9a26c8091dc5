package ru.nordelor.app.presentation.bible

import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.flow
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
    repository: BibleRepository,
    readerPrefs: ReaderPrefs,
    savedStateHandle: SavedStateHandle,
) : ReaderViewModel(readerPrefs) {
    private val reference: String = savedStateHandle[ARG_REFERENCE] ?: ""
    override val placeKey = "reading:$reference"

    val state = readerState(
        flow {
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
        },
        ReadingUiState(reference = reference),
    ) { loaded, size -> loaded.copy(fontSize = size) }

    companion object {
        /** String: a reading reference such as "Мф. 4:25-5:12" (Uri-encoded in the route). */
        const val ARG_REFERENCE = "reference"
    }
}
