/*
 * Produces smooth pseudo-random values along one axis in three stages. lattice hashes the seed and
 * an integer into a value, noise blends neighbouring lattice values, and fbm sums octaves of
 * noise. Nothing is kept besides the seed, so calls need no order.
 */
package ru.nordelor.app.core.util

import kotlin.math.floor

/**
 * Smooth 1-D value noise for the candle flame. The same seed gives the same values, so a given
 * icon's candle always flickers alike.
 */
class FlickerNoise(private val seed: Int) {

    /** Lattice value in [0, 1] at integer [i], from an integer hash of the seed and [i]. */
    private fun lattice(i: Int): Float {
        var h = i * 374_761_393 + seed * 668_265_263
        h = (h xor (h ushr 13)) * 1_274_126_177
        h = h xor (h ushr 16)
        // Keeps the low 24 bits. Dividing by their largest value maps them onto 0 to 1.
        return (h and 0xFFFFFF) / 16_777_215f
    }

    /** Noise in [0, 1] at [x]: lattice values blended with a smoothstep, so it has no kinks. */
    private fun noise(x: Float): Float {
        // This uses floor, not truncation. For x = -0.25, x0 = -1 and t = 0.75, so negative inputs
        // still blend the two surrounding lattice points.
        val x0 = floor(x)
        val i = x0.toInt()
        val t = x - x0
        // Worked value: at t = 0.5, s = 0.25 * 2 = 0.5. The curve's slope is zero at t = 0 and t =
        // 1.
        val s = t * t * (3f - 2f * t)
        val a = lattice(i)
        return a + (lattice(i + 1) - a) * s
    }

    /**
     * Fractal Brownian motion: [octaves] layers, each twice the frequency and half the weight of
     * the one before, normalised by the total weight so the result stays in [0, 1].
     */
    fun fbm(x: Float, octaves: Int = 4): Float {
        var sum = 0f
        var weight = 1f
        var total = 0f
        var frequency = 1f
        // Fewer than one octave is raised to one. With 4 octaves the weights are 1, 0.5, 0.25 and
        // 0.125, for a total of 1.875.
        repeat(octaves.coerceAtLeast(1)) { octave ->
            // Each octave is offset so the layers do not line up at x = 0.
            sum += noise(x * frequency + octave * 17.31f) * weight
            total += weight
            weight *= 0.5f
            frequency *= 2f
        }
        return (sum / total).coerceIn(0f, 1f)
    }
}
