/*
 * Loads the Bible JSON asset once into plain objects and serves them from memory. data() takes a
 * mutex, then returns the cache or parses the asset on the IO dispatcher and stores the result.
 * load maps the books with their chapters and verses, and the kathisma psalm ranges. StoredChapter
 * turns verse numbers into positions in its verse list.
 */
package ru.nordelor.app.data.local

import android.content.Context
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * The Bible text and the kathismas, read once from the `bible.json` asset and kept in memory.
 * The text never changes at run time, so it lives outside Room.
 */
@Singleton
class BibleStore @Inject constructor(
    private val context: Context,
) {
    private val mutex = Mutex()
    private var cached: BibleData? = null

    suspend fun data(): BibleData = mutex.withLock {
        // The lock covers the load, so callers arriving during the first parse wait and then share
        // one result. If load throws, nothing is cached and the next call tries again.
        cached ?: withContext(Dispatchers.IO) { load() }.also { cached = it }
    }

    private fun load(): BibleData {
        val root = JSONObject(context.assets.open(ASSET).bufferedReader().use { it.readText() })
        // Any testament value other than "new" counts as Old Testament.
        val books = root.getJSONArray("books").objects().map { book ->
            StoredBook(
                code = book.getString("code"),
                title = book.getString("title"),
                isNewTestament = book.getString("testament") == "new",
                chapters = book.getJSONArray("chapters").objects().map { chapter ->
                    StoredChapter(
                        number = chapter.getInt("number"),
                        firstVerse = chapter.getInt("firstVerse"),
                        verses = chapter.getJSONArray("verses").strings(),
                    )
                },
            )
        }
        val kathismas = root.getJSONArray("kathismas").objects().map {
            StoredKathisma(it.getInt("number"), it.getInt("firstPsalm"), it.getInt("lastPsalm"))
        }
        return BibleData(books, kathismas)
    }

    private fun JSONArray.objects(): List<JSONObject> = List(length()) { getJSONObject(it) }

    private fun JSONArray.strings(): List<String> = List(length()) { getString(it) }

    private companion object {
        const val ASSET = "bible.json"
    }
}

class BibleData(
    val books: List<StoredBook>,
    val kathismas: List<StoredKathisma>,
)

class StoredBook(
    val code: String,
    val title: String,
    val isNewTestament: Boolean,
    val chapters: List<StoredChapter>,
)

/**
 * A chapter may be shipped in part: [verses] hold the verses from [firstVerse] on, in order, so
 * a reading that starts mid-chapter needs only the verses it uses.
 */
class StoredChapter(
    val number: Int,
    val firstVerse: Int,
    val verses: List<String>,
) {
    /**
     * With firstVerse 5 and three verses, lastVerse is 7. An empty list gives firstVerse - 1.
     */
    val lastVerse: Int get() = firstVerse + verses.size - 1

    /**
     * In that chapter, text(4) and text(8) are null and text(6) is verses[1]. getOrNull covers the
     * upper end.
     */
    fun text(verse: Int): String? = if (verse < firstVerse) null else verses.getOrNull(verse - firstVerse)
}

class StoredKathisma(
    val number: Int,
    val firstPsalm: Int,
    val lastPsalm: Int,
)
