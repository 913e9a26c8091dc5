/*
 * Unit-tests the candle's frame stepping with Robolectric. Burn progress grows by at most one 0.05
 * s step per frame and is reported in whole seconds. Ember particles stay within their capacity,
 * rise with non-positive y and keep alpha between 0 and 1.
 */
package ru.nordelor.app.presentation.prayer.candle

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CandleStateTest {

    @Test
    fun burnsInWholeSecondsAndCapsAStall() {
        val candle = CandleState(burnDurationSec = 10f)
        candle.advance(30f) // a stalled frame counts as one 0.05 s step
        repeat(49) { candle.advance(0.05f) }
        // The 30 s frame counts as 0.05 s, plus 49 × 0.05 s, gives 2.5 s out of 10 s, so burn =
        // 0.25.
        assertEquals(0.25f, candle.burn, 0.001f)
        assertEquals(2L, candle.burnedSeconds) // 2.5 s truncated
        // A further 400 steps add 20 s, well past the 10 s duration, so burn stops at exactly 1.
        repeat(400) { candle.advance(0.05f) }
        assertEquals(1f, candle.burn, 0f)
    }

    @Test
    fun embersRiseAndNeverOutgrowCapacity() {
        val candle = CandleState(emberCapacity = 3)
        var most = 0
        repeat(200) {
            candle.advance(0.05f)
            most = maxOf(most, candle.emberCount)
            for (i in 0 until candle.emberCount) {
                // Embers rise from the wick, so their y offset is never below it (never positive).
                assertTrue(candle.emberY[i] <= 0f)
                assertTrue(candle.emberAlpha[i] in 0f..1f)
            }
        }
        // Over 200 frames the count reaches the capacity of 3 but never goes above it.
        assertEquals(3, most)
    }
}
