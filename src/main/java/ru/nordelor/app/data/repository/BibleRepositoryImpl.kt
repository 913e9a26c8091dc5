/*
 * Serves Bible books, chapters, kathismas and passages from BibleStore's data, mapping stored
 * entries to domain types on each call. resolve parses a textual reference, walks each chapter it
 * spans and collects every verse. It fails with a readable message when the reference cannot be
 * parsed or any part of it is missing. Book lookup matches codes without regard to letter case.
 */
package ru.nordelor.app.data.repository

import javax.inject.Inject
import javax.inject.Singleton
import ru.nordelor.app.data.local.BibleStore
import ru.nordelor.app.data.local.StoredBook
import ru.nordelor.app.data.local.StoredChapter
import ru.nordelor.app.domain.BibleBook
import ru.nordelor.app.domain.BibleReference
import ru.nordelor.app.domain.BibleRepository
import ru.nordelor.app.domain.BibleVerse
import ru.nordelor.app.domain.Kathisma
import ru.nordelor.app.domain.Passage
import ru.nordelor.app.domain.Psalm
import ru.nordelor.app.domain.Testament

@Singleton
class BibleRepositoryImpl @Inject constructor(
    private val store: BibleStore,
) : BibleRepository {

    override suspend fun books(): List<BibleBook> = store.data().books.map { it.toDomain() }

    override suspend fun book(code: String): BibleBook? = findBook(code)?.toDomain()

    /**
     * A missing book or chapter gives an empty list rather than an error.
     */
    override suspend fun chapter(bookCode: String, chapter: Int): List<BibleVerse> =
        findBook(bookCode)?.chapters?.find { it.number == chapter }?.allVerses().orEmpty()

    override suspend fun kathismas(): List<Kathisma> =
        store.data().kathismas.map { Kathisma(it.number, it.firstPsalm, it.lastPsalm) }

    override suspend fun kathismaPsalms(number: Int): List<Psalm> {
        val kathisma = store.data().kathismas.find { it.number == number } ?: return emptyList()
        val psalter = findBook(BibleBook.PSALTER_CODE) ?: return emptyList()
        // The kathisma's psalm range is inclusive: firstPsalm 1 and lastPsalm 8 yield psalms 1 to
        // 8 in order.
        return psalter.chapters
            .filter { it.number in kathisma.firstPsalm..kathisma.lastPsalm }
            .sortedBy { it.number }
            .map { Psalm(it.number, it.allVerses()) }
    }

    override suspend fun resolve(reference: String): Result<Passage> {
        val ref = BibleReference.parse(reference)
            ?: return failure("Не удалось прочитать ссылку «$reference»")
        // findBook trims dots only from the query, so stored codes must carry none.
        val book = findBook(ref.bookCode)
            ?: return failure("Книги «${ref.bookCode}» нет в приложении")
        val verses = mutableListOf<BibleVerse>()
        // Across chapters, chapter 3 verse 16 to chapter 4 verse 2 reads chapter 3 from verse 16
        // to its last verse, then verses 1 and 2 of chapter 4.
        for (number in ref.startChapter..ref.endChapter) {
            val chapter = book.chapters.find { it.number == number }
                ?: return failure("Места «$reference» нет в приложении")
            // Without a start verse the passage begins at verse 1; without an end verse it runs to
            // the chapter's last verse.
            val from = if (number == ref.startChapter) ref.startVerse ?: 1 else 1
            val to = if (number == ref.endChapter) ref.endVerse ?: chapter.lastVerse else chapter.lastVerse
            // Every verse asked for must be held: a passage with a silent gap would read as whole.
            // A start verse past the chapter's last one leaves from > to, which is a miss as well.
            if (from > to) return failure("Места «$reference» нет в приложении")
            for (verse in from..to) {
                val text = chapter.text(verse) ?: return failure("Места «$reference» нет в приложении")
                verses += BibleVerse(number, verse, text)
            }
        }
        return Result.success(Passage(book.title, verses))
    }

    // References write the book with or without its abbreviation dot, in any letter case.
    private suspend fun findBook(code: String): StoredBook? =
        store.data().books.find { it.code.equals(code.trimEnd('.'), ignoreCase = true) }

    private fun StoredBook.toDomain() = BibleBook(
        code = code,
        title = title,
        testament = if (isNewTestament) Testament.NEW else Testament.OLD,
        chapters = chapters.map { it.number },
    )

    /**
     * Numbers run on from firstVerse: firstVerse 5 with three texts gives verses 5, 6 and 7.
     */
    private fun StoredChapter.allVerses(): List<BibleVerse> =
        verses.mapIndexed { index, text -> BibleVerse(number, firstVerse + index, text) }

    private fun failure(message: String): Result<Passage> = Result.failure(IllegalArgumentException(message))
}
