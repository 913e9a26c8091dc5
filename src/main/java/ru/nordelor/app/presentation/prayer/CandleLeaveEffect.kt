package ru.nordelor.app.presentation.prayer

import androidx.compose.runtime.DisposableEffectResult

import ru.nordelor.app.presentation.prayer.candle.CandleState

public final class CandleLeaveEffect(
   private val onLeave: (Long) -> Unit,
   private val candle: CandleState,
) : DisposableEffectResult {
   /**
    * On leaving composition, reports whole burned seconds, truncated toward zero: 12.9 s elapsed
    * reports 12.
    */
   override fun dispose() {
      this.onLeave.invoke(this.candle.burnedSeconds)
   }
}
