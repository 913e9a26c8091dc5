/*
 * Saves user-owned data to a zip and restores it, with each public call running on Dispatchers.IO.
 * export snapshots the tables, writes each own icon's image as images/<index>, and writes
 * backup.json last. import loads every entry into memory, checks the manifest and its version, and
 * requires a seeded catalogue. It then hands over to restore, which inserts only what is missing.
 * Own icons are referred to by their position in the file, because their database ids differ after
 * import; seeded icons keep their ids.
 */
package ru.nordelor.app.data.backup

import android.content.Context
import android.net.Uri
import java.io.File
import java.io.IOException
import java.util.UUID
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import ru.nordelor.app.data.local.CategoryDao
import ru.nordelor.app.data.local.IconDao
import ru.nordelor.app.data.local.IconEntity
import ru.nordelor.app.data.local.UserPrayerDao
import ru.nordelor.app.data.local.UserPrayerEntity

/** What an export wrote or an import added. */
data class BackupCounts(val icons: Int, val prayers: Int, val favorites: Int)

/**
 * Writes the user's own data — own icons with their images, own prayers and favourites — to one
 * zip file (a JSON manifest plus the image files) and reads such a file back. Seeded icons are
 * named by their fixed seed ids; own icons by their place in the file.
 */
@Singleton
class BackupManager @Inject constructor(
    private val context: Context,
    private val iconDao: IconDao,
    private val categoryDao: CategoryDao,
    private val userPrayerDao: UserPrayerDao,
) {
    /**
     * Works on a snapshot: first() takes the current list from each flow, so later changes do not
     * reach the file.
     */
    suspend fun export(uri: Uri): BackupCounts = withContext(Dispatchers.IO) {
        val icons = iconDao.observeAll().first()
        val own = icons.filter { it.isUser }
        // Maps an own icon's database id to its file index, so a prayer on an own icon can name it
        // by position. For example, own icons with ids 40 and 41 become 0 and 1.
        val ownIndex = own.withIndex().associate { (i, icon) -> icon.id to i }
        val prayers = userPrayerDao.observeAll().first()
        val stream = context.contentResolver.openOutputStream(uri) ?: throw IOException("Cannot write $uri")
        ZipOutputStream(stream).use { zip ->
            val ownJson = JSONArray()
            own.forEachIndexed { i, icon ->
                // The image goes in beside the manifest; a missing file leaves the icon imageless.
                val image = icon.imagePath?.let(::File)?.takeIf { it.isFile }?.let { file ->
                    "images/$i".also { name ->
                        zip.putNextEntry(ZipEntry(name))
                        file.inputStream().use { it.copyTo(zip) }
                        zip.closeEntry()
                    }
                }
                // putOpt skips null values, so an absent image or prayer field leaves no key.
                // restore reads a missing key as an empty string and turns it back into null.
                ownJson.put(
                    JSONObject()
                        .put("title", icon.title)
                        .put("description", icon.description)
                        .putOpt("prayerTitle", icon.prayerTitle)
                        .putOpt("prayerText", icon.prayerText)
                        .putOpt("image", image)
                        .put("favorite", icon.isFavorite),
                )
            }
            val prayersJson = JSONArray()
            prayers.forEach { p ->
                val ref = ownIndex[p.iconId]?.let { JSONObject().put("own", it) } ?: JSONObject().put("seed", p.iconId)
                prayersJson.put(JSONObject().put("icon", ref).put("title", p.title).put("text", p.text).put("createdAt", p.createdAt))
            }
            val favorites = JSONArray(icons.filter { it.isFavorite && !it.isUser }.map { it.id })
            // The manifest comes after all image entries. A zip stream holds one open entry at a
            // time, and the images are added while the icon list is built. import reads every
            // entry before looking at any, so entry order does not matter there.
            zip.putNextEntry(ZipEntry(MANIFEST))
            val manifest = JSONObject()
                .put("version", VERSION)
                .put("icons", ownJson)
                .put("prayers", prayersJson)
                .put("favorites", favorites)
            zip.write(manifest.toString().toByteArray())
            zip.closeEntry()
            // Favourites count own favourite icons plus seeded ones: 2 own and 3 seeded give 5.
            BackupCounts(own.size, prayers.size, own.count { it.isFavorite } + favorites.length())
        }
    }

    /**
     * Adds what the file holds and the database lacks: an own icon with the same title and
     * description, a prayer with the same icon, title and text, count as already there.
     * Throws [BackupFormatException] for a file that is not such a backup.
     */
    suspend fun import(uri: Uri): BackupCounts = withContext(Dispatchers.IO) {
        val stream = context.contentResolver.openInputStream(uri) ?: throw IOException("Cannot read $uri")
        // The whole file is held as entry name to bytes, so the manifest can be found wherever it
        // sits in the zip.
        val entries = HashMap<String, ByteArray>()
        try {
            ZipInputStream(stream).use { zip ->
                generateSequence { zip.nextEntry }.forEach { entries[it.name] = zip.readBytes() }
            }
        } catch (e: IOException) {
            throw BackupFormatException(e)
        }
        val manifest = try {
            // A missing manifest or a different version is rejected before anything is written.
            // BackupFormatException is not a JSONException, so it passes the catch below
            // unchanged.
            JSONObject(String(entries[MANIFEST] ?: throw BackupFormatException(null))).also {
                if (it.getInt("version") != VERSION) throw BackupFormatException(null)
            }
        } catch (e: JSONException) {
            throw BackupFormatException(e)
        }
        // Favourites and prayers of seeded icons need the seed in place: before the first start
        // has seeded the catalogue, their ids name nothing.
        if (categoryDao.count() == 0) throw IllegalStateException("The catalogue is not seeded yet")
        try {
            restore(manifest, entries)
        } catch (e: JSONException) {
            throw BackupFormatException(e)
        }
    }

    private suspend fun restore(manifest: JSONObject, entries: Map<String, ByteArray>): BackupCounts {
        // Taken once, before any insert; the match by title and description below runs against
        // this list.
        val existing = iconDao.observeAll().first()
        var icons = 0
        var prayers = 0
        var favorites = 0
        val ownJson = manifest.getJSONArray("icons")
        // For each file index, holds the database id the icon ended up with, whether matched or
        // newly inserted. A prayer ref "own": i resolves through it.
        val ownIds = (0 until ownJson.length()).map { i ->
            val o = ownJson.getJSONObject(i)
            val title = o.getString("title")
            val description = o.optString("description")
            val same = existing.firstOrNull { it.isUser && it.title == title && it.description == description }
            // icons counts inserts only. A matched icon is reused as it is, though it may still
            // gain the favourite flag below.
            val id = same?.id ?: iconDao.insert(
                IconEntity(
                    title = title,
                    description = description,
                    imagePath = o.optString("image").takeIf { it.isNotEmpty() }?.let { entries[it] }?.let(::saveImage),
                    prayerTitle = o.optString("prayerTitle").ifEmpty { null },
                    prayerText = o.optString("prayerText").ifEmpty { null },
                    isUser = true,
                ),
            ).also { icons++ }
            if (o.optBoolean("favorite")) favorites += markFavorite(id)
            id
        }
        val favoritesJson = manifest.getJSONArray("favorites")
        for (i in 0 until favoritesJson.length()) favorites += markFavorite(favoritesJson.getLong(i))
        // Read once before the loop, so the duplicate check compares against the prayers that were
        // present when the import began.
        val known = userPrayerDao.observeAll().first()
        val prayersJson = manifest.getJSONArray("prayers")
        for (i in 0 until prayersJson.length()) {
            val p = prayersJson.getJSONObject(i)
            val ref = p.getJSONObject("icon")
            val iconId = if (ref.has("own")) ownIds[ref.getInt("own")] else ref.getLong("seed")
            val title = p.getString("title")
            val text = p.getString("text")
            // A seed ref may name an id this database lacks; such a prayer is skipped rather than
            // inserted. createdAt is taken from the file, not from the time of import.
            if (iconDao.get(iconId) == null || known.any { it.iconId == iconId && it.title == title && it.text == text }) continue
            userPrayerDao.insert(UserPrayerEntity(iconId = iconId, title = title, text = text, createdAt = p.getLong("createdAt")))
            prayers++
        }
        return BackupCounts(icons, prayers, favorites)
    }

    /** Sets the favourite flag of a known icon that lacks it; returns 1 when it changed. */
    private suspend fun markFavorite(id: Long): Int {
        // Missing icons and icons already marked favourite both return 0, so the total counts
        // changed rows only.
        val icon = iconDao.get(id)?.takeIf { !it.isFavorite } ?: return 0
        iconDao.update(icon.copy(isFavorite = true))
        return 1
    }

    // The same folder UserIconStorage keeps own images in, so deleting the icon deletes the copy.
    private fun saveImage(bytes: ByteArray): String {
        val dir = File(context.filesDir, "user_icons").apply { mkdirs() }
        // A random name keeps a restored image from sharing a file with another restored image or
        // with an existing one.
        val file = File(dir, "icon-${UUID.randomUUID()}")
        file.writeBytes(bytes)
        return file.absolutePath
    }

    private companion object {
        const val MANIFEST = "backup.json"
        /**
         * import rejects any other number, so a change to the manifest layout needs a new value
         * and matching reads in restore.
         */
        const val VERSION = 1
    }
}

/** The file is not a backup this app wrote. */
class BackupFormatException(cause: Throwable?) : IOException("Not a backup file", cause)
