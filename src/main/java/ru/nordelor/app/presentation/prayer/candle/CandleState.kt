/*
 * Simulates a burning candle flame and its rising embers, and is moved forward by calls to advance
 * with each frame's time step. Each step updates burn progress, flicker intensity and two smoothed
 * sway values from seeded noise. It then moves and spawns embers in a fixed pool and copies the
 * alive ones into parallel arrays for drawing. Frame, intensity, sway, swayTip and burn are
 * Compose state, while the ember arrays are plain and reflect only the latest advance.
 */
package ru.nordelor.app.presentation.prayer.candle

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue

import ru.nordelor.app.core.util.FlickerNoise

import kotlin.math.exp
import kotlin.math.max
import kotlin.math.sin

class CandleState(
   seed: Int = 462,
   emberCapacity: Int = 48,
   private val burnDurationSec: Float = 2700.0F,
) {
   private var elapsed: Float = 0.0F
   private var spawnAccumulator: Float = 0.0F
   private val noise: FlickerNoise = FlickerNoise(seed)
   /**
    * Seeded differently from noise, so draft and gust values come from a separate sequence.
    */
   private val gust: FlickerNoise = FlickerNoise(seed * 31 + 7)
   /**
    * Fixed pool reused by spawn; when no slot is free, a spawn request does nothing.
    */
   private val embers: Array<Ember> = Array(emberCapacity) { Ember() }

   var frame: Int by mutableIntStateOf(0)
      private set
   var intensity: Float by mutableFloatStateOf(1.0F)
      private set
   var sway: Float by mutableFloatStateOf(0.0F)
      private set
   var swayTip: Float by mutableFloatStateOf(0.0F)
      private set
   var burn: Float by mutableFloatStateOf(0.0F)
      private set

   // Packed data of the alive embers, valid for the first emberCount entries
   val emberX: FloatArray = FloatArray(emberCapacity)
   val emberY: FloatArray = FloatArray(emberCapacity)
   val emberR: FloatArray = FloatArray(emberCapacity)
   val emberAlpha: FloatArray = FloatArray(emberCapacity)
   var emberCount: Int = 0
      private set

   /** Whole seconds burned, truncated toward zero: 12.9 s elapsed gives 12. */
   val burnedSeconds: Long
      get() = this.elapsed.toLong()

   fun advance(dtSec: Float) {
      // Caps a step at 50 ms, so a 1 s pause advances only 0.05 s and smoothing and ember motion
      // stay stable.
      val dt = dtSec.coerceAtMost(0.05F)
      this.elapsed += dt
      this.burn = (this.elapsed / this.burnDurationSec).coerceIn(0.0F, 1.0F)
      val base = this.noise.fbm(this.elapsed * 2.9F)
      val draft = (this.gust.fbm(this.elapsed * 0.37F, 2) - 0.5F) * 2.0F
      // Only the part above 0.78 counts, scaled by 4.5: a value of 0.9 gives 0.54, which lowers
      // intensity by 0.162.
      val gustPulse = max(0.0F, this.gust.fbm(this.elapsed * 0.11F, 1) - 0.78F) * 4.5F
      this.intensity = (0.36F * base + 0.72F - 0.3F * gustPulse).coerceIn(0.45F, 1.25F)
      val targetSway = (0.55F * draft + (base - 0.5F) * 0.5F).coerceIn(-1.0F, 1.0F)
      // Exponential smoothing: the tip follows the body more slowly
      this.sway += (targetSway - this.sway) * (1.0F - exp(-dt * 9.0F))
      // Tip aims 55% past the body sway; at dt 0.05 it closes about 15% of its gap per step, while
      // the body closes about 36%.
      this.swayTip += (this.sway * 1.55F - this.swayTip) * (1.0F - exp(-dt * 3.2F))
      advanceEmbers(dt)
      packEmbers()
      this.frame = this.frame + 1
   }

   private fun advanceEmbers(dt: Float) {
      // At intensity 1 this is 8.5 embers per second, and the accumulator carries fractions across
      // frames so the rate holds at any frame rate.
      val spawnPerSec = this.intensity * 5.0F + 3.5F
      this.spawnAccumulator += dt * spawnPerSec
      while (this.spawnAccumulator >= 1.0F) {
         this.spawnAccumulator -= 1.0F
         spawn()
      }
      for (e in this.embers) {
         if (e.alive) {
            e.life = e.life - dt
            // Accelerates each ember further along the negative-y direction it was launched in.
            e.vy = e.vy - 34.0F * dt
            e.vx = e.vx + (sin(this.elapsed * 3.1F + e.phase) * 5.0F * dt + this.sway * 9.0F * dt)
            e.x = e.x + e.vx * dt
            e.y = e.y + e.vy * dt
         }
      }
   }

   private fun spawn() {
      for (e in this.embers) {
         if (!e.alive) {
            val r = this.noise.fbm(this.elapsed * 97.0F + this.frame, 1)
            val r2 = this.noise.fbm(this.elapsed * 53.0F + this.frame * 7.0F, 1)
            e.x = (r - 0.5F) * 14.0F + this.sway * 6.0F
            e.y = 0.0F
            e.vx = (r2 - 0.5F) * 16.0F
            // Launch speed grows with r: r of 0.5 gives vy of -57.
            e.vy = -34.0F - 46.0F * r
            e.maxLife = 1.6F * r2 + 1.1F
            e.life = e.maxLife
            e.radius = 2.4F * r + 1.1F
            e.phase = 6.283F * r2
            return
         }
      }
   }

   private fun packEmbers() {
      var n = 0
      for (e in this.embers) {
         if (e.alive) {
            // t starts at 1 and falls as life runs out; at t 0.5 the radius factor is 0.8 and
            // alpha is about 0.156.
            val t = e.life / e.maxLife
            this.emberX[n] = e.x
            this.emberY[n] = e.y
            this.emberR[n] = e.radius * (0.4F * t + 0.6F)
            this.emberAlpha[n] = (t * t * (0.75F * t + 0.25F)).coerceIn(0.0F, 1.0F)
            n++
         }
      }
      // Entries from n onward keep stale values from earlier frames.
      this.emberCount = n
   }
}
