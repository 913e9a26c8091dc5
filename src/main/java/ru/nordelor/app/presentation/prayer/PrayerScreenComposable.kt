package ru.nordelor.app.presentation.prayer

import androidx.compose.runtime.Composer

public final class PrayerScreenComposable(
   public val state: PrayerUiState,
   public val onFirst: () -> Unit,
   public val onSecond: (Any?) -> Unit,
   public val onThird: () -> Unit,
   public val onFourth: () -> Unit,
   public val onFifth: (Any?) -> Unit,
   public val changed: Int,
) : (Composer, Int) -> Unit {
   /**
    * Forwards the captured state, the five callbacks and changed, plus the composer and force, to
    * the shared screen body.
    */
   override fun invoke(composer: Composer, force: Int) {
      `$r8$lambda$55gD_2lpQXR65pOT0MnlhW_fYaY`(this.state, this.onFirst, this.onSecond, this.onThird, this.onFourth, this.onFifth, this.changed, composer, force)
   }
}
