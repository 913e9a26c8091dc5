package ru.nordelor.app.presentation.books

import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.map
import ru.nordelor.app.core.util.ReaderPrefs
import ru.nordelor.app.domain.PrayerbookRepository
import ru.nordelor.app.presentation.bible.ReaderViewModel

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
    readerPrefs: ReaderPrefs,
    savedStateHandle: SavedStateHandle,
) : ReaderViewModel(readerPrefs) {
    private val prayerId: Long = savedStateHandle[ARG_PRAYER_ID] ?: 0L
    override val placeKey = "prayer:$prayerId"
    private val initialPlace = readerPrefs.lastPlace(placeKey)

    val state = readerState(
        repository.observePrayer(prayerId).map { prayer ->
            PrayerReaderUiState(
                loading = false,
                title = prayer?.title.orEmpty(),
                // Each line of the text is a paragraph; the last place counts paragraphs.
                paragraphs = prayer?.text?.lines()?.filter { it.isNotBlank() }.orEmpty(),
                initialPlace = initialPlace,
            )
        },
        PrayerReaderUiState(),
    ) { loaded, size -> loaded.copy(fontSize = size) }

    companion object {
        /** Long: the prayer's id. */
        const val ARG_PRAYER_ID = "prayerId"
    }
}
