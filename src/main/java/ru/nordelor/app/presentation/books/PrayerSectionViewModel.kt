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
import ru.nordelor.app.domain.PrayerbookPrayer
import ru.nordelor.app.domain.PrayerbookRepository
import ru.nordelor.app.domain.PrayerbookSection

/** [section] stays null after loading when there is no section with the id asked for. */
data class PrayerSectionUiState(
    val loading: Boolean = true,
    val section: PrayerbookSection? = null,
    val prayers: List<PrayerbookPrayer> = emptyList(),
)

@HiltViewModel
class PrayerSectionViewModel @Inject constructor(
    repository: PrayerbookRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    private val sectionId: Long = savedStateHandle[ARG_SECTION_ID] ?: 0L

    val state: StateFlow<PrayerSectionUiState> = combine(
        repository.observeSection(sectionId),
        repository.observePrayers(sectionId),
    ) { section, prayers ->
        PrayerSectionUiState(loading = false, section = section, prayers = prayers)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), PrayerSectionUiState())

    companion object {
        /** Long: the section's id. */
        const val ARG_SECTION_ID = "sectionId"
    }
}
