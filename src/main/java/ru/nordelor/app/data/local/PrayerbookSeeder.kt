/*
 * Turns the bundled prayerbook.json into rows of prayerbook_sections and prayerbook_prayers.
 * seedIfEmpty checks the section count, reads the asset, builds both lists in memory and inserts
 * sections before prayers, all within one Room transaction. The JSON holds a sections array; each
 * item has a title, an optional partOfDay and a prayers array of objects with title and text.
 */
package ru.nordelor.app.data.local

import android.content.Context
import androidx.room.withTransaction
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Fills the prayer-book tables from the `prayerbook.json` asset the first time the app runs.
 * The database comes as a Provider so that building the seeder never opens it.
 */
@Singleton
class PrayerbookSeeder @Inject constructor(
    private val context: Context,
    private val database: Provider<NordelorDatabase>,
    private val scope: CoroutineScope,
) {
    /** Called from the application's onCreate; the work runs in the application scope. */
    fun start() {
        scope.launch { seedIfEmpty() }
    }

    /**
     * Seeds only when there is no section yet. The check and the inserts share one transaction,
     * so two runs that overlap cannot both see an empty table.
     */
    suspend fun seedIfEmpty() {
        val db = database.get()
        val dao = db.prayerbookDao()
        db.withTransaction {
            // Leaves the transaction early, so once sections exist the asset is never opened.
            if (dao.sectionCount() > 0) return@withTransaction
            val sections = mutableListOf<PrayerbookSectionEntity>()
            val prayers = mutableListOf<PrayerbookPrayerEntity>()
            // Reads the whole asset into memory and closes it through use. A missing asset, or
            // JSON without a required key, throws, which rolls the transaction back and leaves
            // both tables empty.
            val root = JSONObject(context.assets.open(ASSET).bufferedReader().use { it.readText() })
            val sectionsJson = root.getJSONArray("sections")
            // Ids follow the asset's order, so they stay the same from one install to the next.
            for (s in 0 until sectionsJson.length()) {
                val section = sectionsJson.getJSONObject(s)
                // Section ids start at 1: the third section, s = 2, gets id 3 and position 2.
                val sectionId = s + 1L
                // optString gives an empty string for a missing partOfDay, and ifEmpty maps that
                // to null.
                sections += PrayerbookSectionEntity(
                    id = sectionId,
                    position = s,
                    title = section.getString("title"),
                    partOfDay = section.optString("partOfDay").ifEmpty { null },
                )
                val prayersJson = section.getJSONArray("prayers")
                for (p in 0 until prayersJson.length()) {
                    val prayer = prayersJson.getJSONObject(p)
                    // Prayer ids run across all sections and come from the list size before
                    // adding. With 4 prayers in section 1, the first prayer of section 2 gets id 5
                    // and position 0.
                    prayers += PrayerbookPrayerEntity(
                        id = prayers.size + 1L,
                        sectionId = sectionId,
                        position = p,
                        title = prayer.getString("title"),
                        text = prayer.getString("text"),
                    )
                }
            }
            dao.insertSections(sections)
            dao.insertPrayers(prayers)
        }
    }

    private companion object {
        const val ASSET = "prayerbook.json"
    }
}
