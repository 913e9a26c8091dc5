/*
 * Answers map and list queries over the temple snapshot held by TempleStore. Every call reads
 * store.snapshot() on the IO dispatcher and filters or sorts it in memory.
 */
package ru.nordelor.app.data.repository

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.nordelor.app.data.local.TempleStore
import ru.nordelor.app.domain.Temple
import ru.nordelor.app.domain.distanceFrom

@Singleton
class TempleRepositoryImpl @Inject constructor(
    private val store: TempleStore,
) {
    /** The day the snapshot was taken, as written in the file. */
    suspend fun fetchedOn(): String = withContext(Dispatchers.IO) { store.snapshot().fetchedOn }

    /**
     * Temples inside the box. When the view crosses the 180th meridian osmdroid gives
     * [west] > [east], and the box then wraps around it.
     */
    suspend fun templesIn(south: Double, west: Double, north: Double, east: Double): List<Temple> =
        withContext(Dispatchers.IO) {
            store.snapshot().temples.filter {
                // With west = 170 and east = -170, longitudes 175 and -175 pass and 0 does not; a
                // south greater than north makes an empty range, so nothing passes.
                it.lat in south..north &&
                    if (west <= east) it.lon in west..east else it.lon >= west || it.lon <= east
            }
        }

    /** Up to [limit] temples of the whole snapshot, the closest to ([lat], [lon]) first. */
    suspend fun nearest(lat: Double, lon: Double, limit: Int): List<Temple> =
        withContext(Dispatchers.IO) {
            // The whole snapshot is sorted on every call; sortedBy is stable, so equal distances
            // keep snapshot order, and take returns fewer than limit when the snapshot is smaller.
            store.snapshot().temples.sortedBy { it.distanceFrom(lat, lon) }.take(limit)
        }
}
