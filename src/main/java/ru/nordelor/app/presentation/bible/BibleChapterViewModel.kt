/*
 * Loads one chapter named by the navigation arguments and hands it, with the last reading place,
 * to the shared reader base class. The book lookup supplies the titles and the chapter lookup the
 * verses; an unknown book leaves both titles empty.
 */
package ru.nordelor.app.presentation.bible

import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.flow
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
    repository: BibleRepository,
    readerPrefs: ReaderPrefs,
    savedStateHandle: SavedStateHandle,
) : ReaderViewModel(readerPrefs) {
    /**
     * Missing arguments fall back to an empty code and chapter 0. Kotlin initializes properties
     * top to bottom, so these and placeKey must stay above state, whose flow reads them.
     */
    private val bookCode: String = savedStateHandle[ARG_BOOK] ?: ""
    private val chapter: Int = savedStateHandle[ARG_CHAPTER] ?: 0
    /**
     * For book "Ин" chapter 3 the key is "bible:Ин:3", so each chapter keeps its own place.
     */
    override val placeKey = "bible:$bookCode:$chapter"

    /**
     * readerState gets the loading flow, the state shown before that flow emits, and a function
     * that copies a font size into a loaded state while keeping every other field.
     */
    val state = readerState(
        flow {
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
        },
        BibleChapterUiState(),
    ) { loaded, size -> loaded.copy(fontSize = size) }

    companion object {
        /** String: the book's code, e.g. "Ин". */
        const val ARG_BOOK = "bookCode"

        /** Int: the chapter (for the Psalter, the psalm) number. */
        const val ARG_CHAPTER = "chapter"
    }
}
