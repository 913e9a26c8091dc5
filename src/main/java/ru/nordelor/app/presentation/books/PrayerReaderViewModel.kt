package ru.nordelor.app.presentation.books

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import ru.nordelor.app.core.util.ReaderPrefs
import ru.nordelor.app.domain.PrayerbookRepository

/** Empty [paragraphs] after loading mean there is no prayer with the id asked for. */
data class PrayerReaderUiState(
    val loading: Boolean = true,
    val title: String = "",
    val paragraphs: List<String> = emptyList(),
    val fontSize: Int = ReaderPrefs.DEFAULT_FONT_SIZE,
    val initialPlace: Int = 0,
)

@HiltViewModel
class PrayerReaderViewModel @Inject constructor(
    repository: PrayerbookRepository,
    private val readerPrefs: ReaderPrefs,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    private val prayerId: Long = savedStateHandle[ARG_PRAYER_ID] ?: 0L
    private val placeKey = "prayer:$prayerId"
    private val initialPlace = readerPrefs.lastPlace(placeKey)

    val state: StateFlow<PrayerReaderUiState> = combine(
        repository.observePrayer(prayerId),
        readerPrefs.fontSize,
    ) { prayer, size ->
        PrayerReaderUiState(
            loading = false,
            title = prayer?.title.orEmpty(),
            // Each line of the text is a paragraph; the last place counts paragraphs.
            paragraphs = prayer?.text?.lines()?.filter { it.isNotBlank() }.orEmpty(),
            fontSize = size,
            initialPlace = initialPlace,
        )
    }.stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(5_000),
        PrayerReaderUiState(fontSize = readerPrefs.fontSize.value),
    )

    fun changeFontSize(delta: Int) = readerPrefs.setFontSize(readerPrefs.fontSize.value + delta)

    fun savePlace(index: Int) = readerPrefs.setLastPlace(placeKey, index)

    companion object {
        /** Long: the prayer's id. */
        const val ARG_PRAYER_ID = "prayerId"
    }
}
