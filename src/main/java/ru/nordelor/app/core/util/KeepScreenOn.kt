/*
 * Ties the view's keepScreenOn flag to the lifetime of a composable call.
 */
package ru.nordelor.app.core.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalView

/** Holds the screen on while [enabled]; lets it sleep again when disabled or left. */
@Composable
fun KeepScreenOn(enabled: Boolean) {
    val view = LocalView.current
    // Keyed on enabled: a change disposes the old effect, which writes false, and then sets the
    // new value. Leaving the composition always ends with false.
    DisposableEffect(view, enabled) {
        // View.keepScreenOn acts as FLAG_KEEP_SCREEN_ON for as long as the view is attached.
        view.keepScreenOn = enabled
        onDispose { view.keepScreenOn = false }
    }
}
