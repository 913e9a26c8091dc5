/*
 * Keeps reader settings in the private "reader_prefs" preferences file. The font size is mirrored
 * in a StateFlow, which is seeded from the file when the singleton is built and updated together
 * with each write. Reading places are plain integer keys, one per text.
 */
package ru.nordelor.app.core.util

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Reader settings kept across launches: the text size shared by every reader screen (observed,
 * so a change shows at once) and, per text, the place the reader stopped at.
 */
@Singleton
class ReaderPrefs @Inject constructor(
    context: Context,
) {
    private val prefs = context.getSharedPreferences("reader_prefs", Context.MODE_PRIVATE)

    private val _fontSize = MutableStateFlow(prefs.getInt(KEY_FONT_SIZE, DEFAULT_FONT_SIZE))

    /** Text size in sp. */
    val fontSize: StateFlow<Int> = _fontSize.asStateFlow()

    fun setFontSize(size: Int) {
        // Out-of-range sizes are clamped: 32 becomes 30 and 10 becomes 14. The clamped value is
        // the one both stored and emitted.
        val bounded = size.coerceIn(MIN_FONT_SIZE, MAX_FONT_SIZE)
        prefs.edit().putInt(KEY_FONT_SIZE, bounded).apply()
        _fontSize.value = bounded
    }

    /**
     * The index of the first item shown when the reader last left the text [textKey]; 0 for a
     * text not opened before. Read once when a text opens, so it needs no flow.
     */
    fun lastPlace(textKey: String): Int = prefs.getInt(PLACE_PREFIX + textKey, 0)

    fun setLastPlace(textKey: String, index: Int) {
        // The key is PLACE_PREFIX + textKey, so a text key k is stored as "place:k" in the same
        // file as the font size.
        prefs.edit().putInt(PLACE_PREFIX + textKey, index).apply()
    }

    companion object {
        const val DEFAULT_FONT_SIZE = 18
        const val MIN_FONT_SIZE = 14
        const val MAX_FONT_SIZE = 30
        const val FONT_STEP = 2
        private const val KEY_FONT_SIZE = "font_size"
        private const val PLACE_PREFIX = "place:"
    }
}
