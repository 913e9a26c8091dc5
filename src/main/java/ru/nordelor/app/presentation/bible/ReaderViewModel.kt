package ru.nordelor.app.presentation.bible

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import ru.nordelor.app.core.util.ReaderPrefs

/** What the four readers share: one font size for all texts and a kept place per text. */
abstract class ReaderViewModel(protected val readerPrefs: ReaderPrefs) : ViewModel() {
    /** Names the text whose place is kept; read only after construction. */
    protected abstract val placeKey: String

    fun changeFontSize(delta: Int) = readerPrefs.setFontSize(readerPrefs.fontSize.value + delta)

    fun savePlace(index: Int) = readerPrefs.setLastPlace(placeKey, index)

    /** [content] with the font size laid over it, so a size change shows at once. */
    protected fun <T> readerState(content: Flow<T>, initial: T, sized: (T, Int) -> T): StateFlow<T> =
        combine(content, readerPrefs.fontSize, sized).stateIn(
            viewModelScope,
            SharingStarted.WhileSubscribed(5_000),
            sized(initial, readerPrefs.fontSize.value),
        )
}
