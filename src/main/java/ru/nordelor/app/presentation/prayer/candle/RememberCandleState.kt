/*
 * Remembers one CandleState per seed. While running is true and the lifecycle is resumed, it
 * advances that state each frame by the seconds since the previous frame.
 */
package ru.nordelor.app.presentation.prayer.candle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner

@Composable
fun rememberCandleState(seed: Int = 462, running: Boolean = true): CandleState {
   // Keyed on seed only, so a new seed starts a fresh candle from zero elapsed time.
   val state = remember(seed) { CandleState(seed) }
   val lifecycleOwner = LocalLifecycleOwner.current
   // Changing running or the lifecycle owner restarts this effect. With running false the effect
   // ends at once, and the candle stays at its last elapsed time.
   LaunchedEffect(state, running, lifecycleOwner) {
      if (!running) {
         return@LaunchedEffect
      }
      // Animate only while the screen is resumed
      lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
         // Reset on each return to RESUMED. The first frame only records a timestamp, so paused
         // time never counts.
         var lastNanos = 0L
         // The loop never ends on its own. It stops only when the lifecycle drops below RESUMED,
         // the effect restarts, or it leaves composition.
         while (true) {
            withFrameNanos { now ->
               if (lastNanos != 0L) {
                  // Nanoseconds to seconds: 16,666,667 ns is about 0.0167 s.
                  state.advance((now - lastNanos) / 1_000_000_000.0F)
               }
               lastNanos = now
            }
         }
      }
   }
   return state
}
