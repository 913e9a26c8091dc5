/*
 * Checks that the noise generator is deterministic per seed and keeps its output in 0..1, and that
 * old-style dates are formatted correctly on both sides of the year end.
 */
package ru.nordelor.app.core.util

import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CoreUtilTest {

    @Test
    fun flickerNoiseIsSeededAndBounded() {
        val a = FlickerNoise(7)
        val same = FlickerNoise(7)
        val other = FlickerNoise(8)
        // 2000 sample points spaced 0.137 apart, running from -50 up to about 223.9, so negative
        // inputs are covered too.
        val xs = (0 until 2000).map { it * 0.137f - 50f }
        for (x in xs) {
            assertEquals(a.fbm(x), same.fbm(x), 0f)
            assertTrue(a.fbm(x) in 0f..1f)
            assertTrue(a.fbm(x, 1) in 0f..1f)
        }
        // One differing point is enough, so seeds 7 and 8 may agree elsewhere.
        assertTrue(xs.any { a.fbm(it) != other.fbm(it) })
    }

    @Test
    fun oldStyleIsThirteenDaysBehindAcrossTheYearEnd() {
        assertEquals("7 января (25 декабря ст. ст.)", OldStyle.both(LocalDate.of(1990, 1, 7)))
        assertEquals("19 декабря", OldStyle.day(LocalDate.of(2024, 12, 19)))
    }
}
