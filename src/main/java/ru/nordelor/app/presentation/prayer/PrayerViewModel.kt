/*
 * Backs the prayer screen for one icon: the icon named by the navigation argument, or without one,
 * the icon of the day falling back to the default icon. The resolved id drives a combined flow of
 * the icon, the user's prayers for it and the candle's in-memory state. Favourite toggling and
 * burn recording act on whichever icon the current state shows, and do nothing until one is shown.
 */
package ru.nordelor.app.presentation.prayer

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Clock
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ru.nordelor.app.core.util.HintPrefs
import ru.nordelor.app.domain.Icon
import ru.nordelor.app.domain.ObserveDefaultIconId
import ru.nordelor.app.domain.ObserveIcon
import ru.nordelor.app.domain.ObserveIconOfDay
import ru.nordelor.app.domain.RecordCandleBurn
import ru.nordelor.app.domain.ToggleFavorite
import ru.nordelor.app.domain.UserPrayer
import ru.nordelor.app.domain.UserPrayerRepository

sealed interface PrayerUiState {
    data object Loading : PrayerUiState
    data object NotFound : PrayerUiState
    data class Content(
        val icon: Icon,
        // Shown as chips after «Уставная».
        val userPrayers: List<UserPrayer>,
        val candleLit: Boolean,
        // «Экран не погаснет, пока горит свеча»: only while the first candle ever burns.
        val keepScreenHint: Boolean,
    ) : PrayerUiState
}

@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class PrayerViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    observeIcon: ObserveIcon,
    observeIconOfDay: ObserveIconOfDay,
    observeDefaultIconId: ObserveDefaultIconId,
    private val clock: Clock,
    private val toggleFavorite: ToggleFavorite,
    private val recordCandleBurn: RecordCandleBurn,
    userPrayers: UserPrayerRepository,
    private val hintPrefs: HintPrefs,
) : ViewModel() {
    /**
     * Candle state lives only in this view model. Candle() with both flags false is the quenched
     * state.
     */
    private data class Candle(val lit: Boolean = false, val hint: Boolean = false)

    private val candle = MutableStateFlow(Candle())

    // Without an icon id (the prayer tab itself) the screen shows the icon of the day, or the
    // default icon when there is none.
    private val iconId = savedStateHandle.get<Long>(ARG_ICON_ID)?.takeIf { it > 0 }?.let { flowOf(it) }
        ?: combine(observeIconOfDay(LocalDate.now(clock)), observeDefaultIconId()) { day, fallback -> day ?: fallback }
            .distinctUntilChanged()

    /**
     * iconId treats a zero or negative argument as absent and never re-emits the same id, so
     * flatMapLatest restarts the per-icon flows only for a new icon. Because candle is one of the
     * combined flows, every toggle re-emits Content. A missing icon, or no id at all, yields
     * NotFound. Loading shows only until the first emission.
     */
    val state: StateFlow<PrayerUiState> = iconId.flatMapLatest { id ->
        if (id == null) {
            flowOf(PrayerUiState.NotFound)
        } else {
            combine(observeIcon(id), userPrayers.observeForIcon(id), candle) { icon, prayers, c ->
                if (icon == null) PrayerUiState.NotFound else PrayerUiState.Content(icon, prayers, c.lit, c.hint)
            }
        }
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), PrayerUiState.Loading)

    /**
     * Null during Loading and NotFound, which makes onFavoriteClick and onLeave return without
     * acting.
     */
    private val shownIconId: Long? get() = (state.value as? PrayerUiState.Content)?.icon?.id

    fun onCandleToggle() {
        candle.value = if (candle.value.lit) {
            Candle()
        } else {
            // The hint is marked shown as soon as it is taken, which ties it to this lighting.
            // Quenching resets both flags, so the hint goes away with the flame.
            val hint = hintPrefs.shouldShow(HINT_KEEP_SCREEN)
            if (hint) hintPrefs.markShown(HINT_KEEP_SCREEN)
            Candle(lit = true, hint = hint)
        }
    }

    fun onFavoriteClick() {
        val id = shownIconId ?: return
        viewModelScope.launch { toggleFavorite(id) }
    }

    /** The screen reports the seconds the candle burnt when it leaves the icon. */
    fun onLeave(burnedSeconds: Long) {
        val id = shownIconId ?: return
        // Taken before launching, so the recorded time is the moment of leaving rather than when
        // the write runs.
        val at = clock.millis()
        // Leaving often comes just as this ViewModel is cleared; NonCancellable keeps the write
        // from being cancelled together with viewModelScope.
        viewModelScope.launch(NonCancellable) { recordCandleBurn(id, burnedSeconds, at) }
    }

    companion object {
        const val ARG_ICON_ID = "iconId"
        const val HINT_KEEP_SCREEN = "prayer_keep_screen_on"
    }
}
