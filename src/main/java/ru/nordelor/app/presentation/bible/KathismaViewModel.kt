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
import ru.nordelor.app.domain.Psalm

/** Empty [psalms] after loading mean there is no kathisma [number]. */
data class KathismaUiState(
    val loading: Boolean = true,
    val number: Int = 0,
    val psalms: List<Psalm> = emptyList(),
    val fontSize: Int = ReaderPrefs.DEFAULT_FONT_SIZE,
    val initialPlace: Int = 0,
)

@HiltViewModel
class KathismaViewModel @Inject constructor(
    private val repository: BibleRepository,
    private val readerPrefs: ReaderPrefs,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    private val number: Int = savedStateHandle[ARG_NUMBER] ?: 0
    private val placeKey = "kathisma:$number"

    private val content = flow {
        emit(
            KathismaUiState(
                loading = false,
                number = number,
                psalms = repository.kathismaPsalms(number),
                initialPlace = readerPrefs.lastPlace(placeKey),
            ),
        )
    }

    val state: StateFlow<KathismaUiState> = combine(content, readerPrefs.fontSize) { loaded, size ->
        loaded.copy(fontSize = size)
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        KathismaUiState(number = number, fontSize = readerPrefs.fontSize.value),
    )

    fun changeFontSize(delta: Int) = readerPrefs.setFontSize(readerPrefs.fontSize.value + delta)

    fun savePlace(index: Int) = readerPrefs.setLastPlace(placeKey, index)

    companion object {
        /** Int: the kathisma's number, 1 to 20. */
        const val ARG_NUMBER = "kathisma"
    }
}
