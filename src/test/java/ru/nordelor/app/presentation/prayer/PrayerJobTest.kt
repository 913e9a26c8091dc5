/*
 * Runs the prayer screen end to end against the seeded icon store. It covers the picker, the
 * candle and its one-time keep-screen hint, the icon of the day, the recent list and favourites.
 * Every PrayerViewModel is built by prayer() with a fixed Clock. The same clock goes to its
 * user-prayer repository, so dates and burn times are predictable. Burns are written when onLeave
 * is called. The picker and profile view models then read them back from the same store.
 */
package ru.nordelor.app.presentation.prayer

import androidx.lifecycle.SavedStateHandle
import java.time.Clock
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.nordelor.app.core.util.HintPrefs
import ru.nordelor.app.data.repository.UserPrayerRepositoryImpl
import ru.nordelor.app.domain.ObserveDefaultIconId
import ru.nordelor.app.domain.ObserveIcon
import ru.nordelor.app.domain.ObserveIconOfDay
import ru.nordelor.app.domain.RecordCandleBurn
import ru.nordelor.app.domain.ToggleFavorite
import ru.nordelor.app.presentation.IconsTestBase
import ru.nordelor.app.presentation.profile.ProfileViewModel

@RunWith(RobolectricTestRunner::class)
class PrayerJobTest : IconsTestBase() {
    /**
     * Fixed at 21 July 2024, 09:00 UTC. Every test uses this as the default clock and as the date
     * of the icon of the day.
     */
    private val july21 = clockAt("2024-07-21T09:00:00Z")

    /**
     * A null iconId leaves the icon argument out of the SavedStateHandle entirely, so the view
     * model falls back to the icon of the day.
     */
    private fun prayer(iconId: Long?, clock: Clock = july21) = PrayerViewModel(
        SavedStateHandle(iconId?.let { mapOf(PrayerViewModel.ARG_ICON_ID to it) } ?: emptyMap()),
        ObserveIcon(icons), ObserveIconOfDay(icons), ObserveDefaultIconId(icons), clock,
        ToggleFavorite(icons), RecordCandleBurn(icons), UserPrayerRepositoryImpl(db.userPrayerDao(), clock), HintPrefs(context),
    )

    /**
     * Reading this before the state has reached Content fails with a ClassCastException, so each
     * test watches vm.state first.
     */
    private val PrayerViewModel.content get() = state.value as PrayerUiState.Content

    @Test
    fun `picker leads to the prayer screen, which lights the candle and records the burn on leaving`() = runTest {
        val picker = PrayerPickerViewModel(icons, ObserveIconOfDay(icons), ObserveIcon(icons), july21)
        // The user prayer for icon 7 is saved before the view model exists, so it has to appear in
        // the first Content state.
        UserPrayerRepositoryImpl(db.userPrayerDao(), july21).save(iconId = 7, title = "О путешествующих", text = "Господи, сохрани")
        // The picker is awaited until all eight seeded icons are listed. Index 6 is then the icon
        // with id 7, which the assertions below identify by title.
        val vm = prayer(picker.state.first { it.all.size == 8 }.all[6].id)
        watch(picker.state, vm.state)
        assertEquals("Казанская икона Божией Матери", picker.state.value.iconOfDay?.titleRu)
        assertEquals("Святитель Николай Чудотворец", vm.content.icon.titleRu)
        assertEquals(listOf("О путешествующих"), vm.content.userPrayers.map { it.title })

        // The first toggle lights the candle and raises the keep-screen hint. The second puts it
        // out, and the third lights it again.
        vm.onCandleToggle()
        assertTrue(vm.content.candleLit && vm.content.keepScreenHint)
        vm.onCandleToggle()
        vm.onCandleToggle()
        // The hint was shown once; the next candle burns without it.
        assertTrue(vm.content.candleLit && !vm.content.keepScreenHint)

        // Leaving after 95 seconds records a burn, so icon 7 becomes the only entry in the
        // picker's recent list.
        vm.onLeave(95)
        assertEquals(listOf(7L), picker.state.value.recent.map { it.id })
    }

    @Test
    fun `without an icon id the prayer screen shows the icon of the day`() = runTest {
        val vm = prayer(null)
        watch(vm.state)
        // With no argument, the icon of the day for 21 July is icon 1.
        assertEquals(1L, vm.content.icon.id)
        // 22 July remembers no seeded icon: the seeded icons take turns by the day.
        assertEquals(7L, ObserveIconOfDay(icons)(LocalDate.of(2024, 7, 22)).first())
    }

    @Test
    fun `recent lists the latest burn first and skips a visit without a candle`() = runTest {
        // The three visits are one hour apart. The visit at 11:00 burned 0 seconds and is left
        // out, so the list holds 5 (10:00) then 2 (09:00).
        prayer(2, clockAt("2024-07-21T09:00:00Z")).run { watch(state); onLeave(10) }
        prayer(5, clockAt("2024-07-21T10:00:00Z")).run { watch(state); onLeave(5) }
        prayer(3, clockAt("2024-07-21T11:00:00Z")).run { watch(state); onLeave(0) }
        assertEquals(listOf(5L, 2L), icons.observeRecent(3).first().map { it.id })
    }

    @Test
    fun `the star toggles a favourite shown in the profile`() = runTest {
        val vm = prayer(4)
        val profile = ProfileViewModel(icons)
        watch(vm.state, profile.state)
        // The favourite flag goes through the shared store, so the profile's list follows each
        // toggle without being told.
        vm.onFavoriteClick()
        assertTrue(vm.content.icon.isFavorite)
        assertEquals(listOf(4L), profile.state.value.favorites.map { it.id })
        vm.onFavoriteClick()
        assertFalse(vm.content.icon.isFavorite)
        assertTrue(profile.state.value.favorites.isEmpty())
    }
}
