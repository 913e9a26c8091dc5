/*
 * Loads the psalms of the kathisma named in the navigation arguments, with the last reading place,
 * and hands them to the shared reader base class. Along with them goes a function that copies a
 * font size into the loaded state.
 */
package ru.nordelor.app.presentation.bible

import androidx.lifecycle.SavedStateHandle
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.flow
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
    repository: BibleRepository,
    readerPrefs: ReaderPrefs,
    savedStateHandle: SavedStateHandle,
) : ReaderViewModel(readerPrefs) {
    /**
     * A missing argument gives kathisma 0, and placeKey then reads "kathisma:0". Both must stay
     * above state, since Kotlin initializes properties in order and the flow reads them.
     */
    private val number: Int = savedStateHandle[ARG_NUMBER] ?: 0
    override val placeKey = "kathisma:$number"

    val state = readerState(
        flow {
            // The arguments are positional: false is loading, then number, then the psalms.
            emit(KathismaUiState(false, number, repository.kathismaPsalms(number), initialPlace = readerPrefs.lastPlace(placeKey)))
        },
        KathismaUiState(number = number),
    ) { loaded, size -> loaded.copy(fontSize = size) }

    companion object {
        /** Int: the kathisma's number, 1 to 20. */
        const val ARG_NUMBER = "kathisma"
    }
}
