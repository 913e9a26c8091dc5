/*
 * Holds the Bible's domain types, the repository contract that serves them, and the parser that
 * turns a reading reference into a BibleReference. parse works on the text alone: it matches
 * PATTERN, converts the numbers and rejects ranges that run backwards. Whether the book or the
 * verses exist is not checked here.
 */
package ru.nordelor.app.domain

/** A book of the Bible as the app ships it; [chapters] are the chapter numbers the store holds. */
data class BibleBook(
    val code: String,
    val title: String,
    val testament: Testament,
    val chapters: List<Int>,
) {
    /** The Psalter counts psalms, not chapters, so its units are named differently on screen. */
    fun chapterTitle(number: Int): String =
        if (code == PSALTER_CODE) "Псалом $number" else "Глава $number"

    companion object {
        /** The Psalter's code in the store; kathismas are read from this book. */
        const val PSALTER_CODE = "Пс"
    }
}

enum class Testament { OLD, NEW }

/**
 * Each verse carries its chapter, so a list that crosses chapters, as from 4:25 to 5:12, still
 * tells which chapter each verse is in.
 */
data class BibleVerse(
    val chapter: Int,
    val number: Int,
    val text: String,
)

/** A kathisma is a fixed run of psalms, [firstPsalm] to [lastPsalm] inclusive. */
data class Kathisma(
    val number: Int,
    val firstPsalm: Int,
    val lastPsalm: Int,
)

data class Psalm(
    val number: Int,
    val verses: List<BibleVerse>,
)

data class Passage(
    val bookTitle: String,
    val verses: List<BibleVerse>,
)

interface BibleRepository {
    suspend fun books(): List<BibleBook>

    suspend fun book(code: String): BibleBook?

    /** The chapter's verses, or an empty list when the store does not hold that chapter. */
    suspend fun chapter(bookCode: String, chapter: Int): List<BibleVerse>

    suspend fun kathismas(): List<Kathisma>

    /** The psalms of kathisma [number], or an empty list for an unknown kathisma. */
    suspend fun kathismaPsalms(number: Int): List<Psalm>

    /**
     * Resolves a reading reference such as "Ин. 1:1-17" or "Мф. 4:25-5:12". A reference that
     * cannot be parsed, or that points outside what the store holds, is a failure whose message is
     * shown to the reader as is.
     */
    suspend fun resolve(reference: String): Result<Passage>
}

/**
 * A parsed reference: book code, then a start and an end place. A missing [startVerse] means the
 * whole chapter; a missing [endVerse] means "to the end of [endChapter]".
 */
data class BibleReference(
    val bookCode: String,
    val startChapter: Int,
    val startVerse: Int?,
    val endChapter: Int,
    val endVerse: Int?,
) {
    companion object {
        // Book, chapter, then an optional ":verse" with an optional "-[chapter:]verse" tail. The
        // book may carry a leading number ("1 Кор.") and its abbreviation dot is optional; both
        // the hyphen and the dashes typed in printed calendars are accepted.
        private val PATTERN = Regex(
            """^\s*((?:[1-4]\s*)?\p{L}+)\.?\s*(\d+)(?::(\d+)(?:\s*[-–—]\s*(?:(\d+):)?(\d+))?)?\s*$""",
        )

        /** Returns null for text that is not a reference or whose range runs backwards. */
        fun parse(text: String): BibleReference? {
            // matchEntire needs the whole text to fit. A chapter range with no verses, such as
            // "Пс. 1-2", has no place in the pattern and returns null, because the dash tail can
            // only follow a verse.
            val match = PATTERN.matchEntire(text) ?: return null
            // Optional groups that took no part in the match come back empty, and toIntOrNull
            // turns them into null below.
            val (book, chapterText, verseText, endChapterText, endVerseText) = match.destructured
            val chapter = chapterText.toInt()
            val verse = verseText.toIntOrNull()
            // A second chapter can appear only together with an end verse, so endChapter > chapter
            // always comes with both verse and endVerse set.
            val endChapter = endChapterText.toIntOrNull() ?: chapter
            // "Ин. 1:5" is a single verse; "Пс. 1" (no verse at all) is the whole chapter.
            val endVerse = endVerseText.toIntOrNull() ?: verse
            if (endChapter < chapter) return null
            // Verses are compared only within one chapter: "Мф. 4:25-5:12" passes although 12 <
            // 25, while "Ин. 1:17-5" returns null.
            if (endChapter == chapter && verse != null && endVerse != null && endVerse < verse) return null
            // Spaces are dropped from the book, so "1 Кор. 13" becomes ("1Кор", 13, null, 13,
            // null), the whole chapter.
            return BibleReference(book.replace(" ", ""), chapter, verse, endChapter, endVerse)
        }
    }
}
