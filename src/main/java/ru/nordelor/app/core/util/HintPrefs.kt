/*
 * Stores one boolean per hint key in the private "hints" preferences file; an absent key reads as
 * not yet shown.
 */
package ru.nordelor.app.core.util

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** Remembers which one-time hints the user has already seen. */
@Singleton
class HintPrefs @Inject constructor(
    @ApplicationContext context: Context,
) {
    private val prefs = context.getSharedPreferences("hints", Context.MODE_PRIVATE)

    fun shouldShow(key: String): Boolean = !prefs.getBoolean(key, false)

    fun markShown(key: String) {
        // apply changes the in-memory value at once and writes it to disk later, so a shouldShow
        // call right after returns false.
        prefs.edit().putBoolean(key, true).apply()
    }
}
