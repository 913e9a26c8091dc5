/*
 * Loads the bundled temples.json once and serves it as a TempleSnapshot. The lazy property parses
 * on the first snapshot() call, and every later call returns the same object. Kotlin's default
 * lazy is synchronized, so concurrent first calls parse only once.
 */
package ru.nordelor.app.data.local

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import org.json.JSONObject
import ru.nordelor.app.domain.Temple

/** The temples of one OSM snapshot and the day it was taken (ISO date, shown under the map). */
data class TempleSnapshot(
    val fetchedOn: String,
    val temples: List<Temple>,
)

/**
 * Reads the temple snapshot shipped in assets. The file is small and never changes while the app
 * runs, so it is parsed once, on first use, and kept.
 */
@Singleton
class TempleStore @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    /**
     * If parsing throws, lazy stores no value, so the next access tries the read again.
     */
    private val snapshot: TempleSnapshot by lazy { read() }

    /** Blocks on the first call while the asset is parsed: call it off the main thread. */
    fun snapshot(): TempleSnapshot = snapshot

    private fun read(): TempleSnapshot {
        // Reads the whole asset into a string and closes the stream before parsing.
        val json = JSONObject(context.assets.open(FILE).bufferedReader().use { it.readText() })
        val items = json.getJSONArray("temples")
        // Each array item becomes a Temple in file order. A missing osmId, lat or lon throws and
        // aborts the whole read, while a missing name becomes an empty string.
        val temples = (0 until items.length()).map { i ->
            val t = items.getJSONObject(i)
            Temple(
                osmId = t.getString("osmId"),
                name = t.optString("name"),
                lat = t.getDouble("lat"),
                lon = t.getDouble("lon"),
                address = t.textOrNull("address"),
                phone = t.textOrNull("phone"),
                website = t.textOrNull("website"),
                // A temple without the flag counts as confirmed: the file marks only the doubtful ones.
                confirmed = t.optBoolean("confirmed", true),
            )
        }
        // fetchedOn is required; without it the whole read fails.
        return TempleSnapshot(fetchedOn = json.getString("fetchedOn"), temples = temples)
    }

    // optString would turn a missing key into "" and the card would then show an empty action.
    private fun JSONObject.textOrNull(key: String): String? =
        if (has(key) && !isNull(key)) getString(key).ifBlank { null } else null

    private companion object {
        const val FILE = "temples.json"
    }
}
