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

/** Empty [verses] after loading mean the chapter is not in the store. */
data class BibleChapterUiState(
    val loading: Boolean = true,
    val bookTitle: String = "",
    val chapterTitle: String = "",
    val verses: List<BibleVerse> = emptyList(),
    val fontSize: Int = ReaderPrefs.DEFAULT_FONT_SIZE,
    val initialPlace: Int = 0,
)

@HiltViewModel
class BibleChapterViewModel @Inject constructor(
    private val repository: BibleRepository,
    private val readerPrefs: ReaderPrefs,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    private val bookCode: String = savedStateHandle[ARG_BOOK] ?: ""
    private val chapter: Int = savedStateHandle[ARG_CHAPTER] ?: 0
    private val placeKey = "bible:$bookCode:$chapter"

    private val content = flow {
        val book = repository.book(bookCode)
        emit(
            BibleChapterUiState(
                loading = false,
                bookTitle = book?.title.orEmpty(),
                chapterTitle = book?.chapterTitle(chapter).orEmpty(),
                verses = repository.chapter(bookCode, chapter),
                initialPlace = readerPrefs.lastPlace(placeKey),
            ),
        )
    }

    val state: StateFlow<BibleChapterUiState> = combine(content, readerPrefs.fontSize) { loaded, size ->
        loaded.copy(fontSize = size)
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        BibleChapterUiState(fontSize = readerPrefs.fontSize.value),
    )

    fun changeFontSize(delta: Int) = readerPrefs.setFontSize(readerPrefs.fontSize.value + delta)

    fun savePlace(index: Int) = readerPrefs.setLastPlace(placeKey, index)

    companion object {
        /** String: the book's code, e.g. "Ин". */
        const val ARG_BOOK = "bookCode"

        /** Int: the chapter (for the Psalter, the psalm) number. */
        const val ARG_CHAPTER = "chapter"
    }
}
