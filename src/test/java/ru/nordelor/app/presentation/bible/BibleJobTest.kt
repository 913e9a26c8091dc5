/*
 * Tests the Scripture repository and its view models on the bundled data: reference parsing, a
 * reading that crosses chapters, error messages, browsing from books to a chapter, a kathisma, and
 * reader settings carried from one reader to the next. Main is swapped for an unconfined
 * dispatcher around each test so viewModelScope work runs at once, and each view model's state is
 * awaited with first until loading ends. The data is small: two Old Testament books, one chapter
 * of John with 17 verses, and one kathisma of eight psalms. The exact lists asserted below depend
 * on these sizes.
 */
package ru.nordelor.app.presentation.bible

import android.content.Context
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.resetMain
import kotlinx.coroutines.test.runTest
import kotlinx.coroutines.test.setMain
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.nordelor.app.core.util.ReaderPrefs
import ru.nordelor.app.data.local.BibleStore
import ru.nordelor.app.data.repository.BibleRepositoryImpl

/** Jobs 9 to 11 on the shipped `bible.json` asset. */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class BibleJobTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val bible = BibleRepositoryImpl(BibleStore(context))
    /**
     * Shared by every view model built within a test. The last test relies on this to see one
     * reader's settings in the next.
     */
    private val prefs = ReaderPrefs(context)

    @Before
    fun setMain() = Dispatchers.setMain(UnconfinedTestDispatcher())

    @After
    fun resetMain() = Dispatchers.resetMain()

    /**
     * Book code Ин, chapter 1, the only chapter the data holds for that book.
     */
    private fun chapterArgs() = SavedStateHandle(
        mapOf(BibleChapterViewModel.ARG_BOOK to "Ин", BibleChapterViewModel.ARG_CHAPTER to 1),
    )

    @Test
    fun `a reference within one chapter resolves to its verses`() = runTest {
        val verses = bible.resolve("Ин. 1:1-17").getOrThrow().verses
        // Each verse maps to a (chapter, number) pair, so the range 1-17 yields (1,1) through
        // (1,17).
        assertEquals((1..17).map { 1 to it }, verses.map { it.chapter to it.number })
    }

    @Test
    fun `the reading screen shows a reference that runs across chapters`() = runTest {
        val reading = ReadingViewModel(
            bible, prefs, SavedStateHandle(mapOf(ReadingViewModel.ARG_REFERENCE to "Мф. 4:25-5:12")),
        ).state.first { !it.loading }
        assertEquals("Евангелие от Матфея", reading.bookTitle)
        // Worked case: 4:25-5:12 yields only 4:25 from chapter 4, so that chapter ends at verse 25
        // in the data. It then yields 5:1 through 5:12.
        assertEquals(listOf(4 to 25) + (1..12).map { 5 to it }, reading.verses.map { it.chapter to it.number })
    }

    @Test
    fun `a bad reference is a failure that says why`() = runTest {
        // Not a reference, a backward range, an unknown book, verses the app does not hold.
        for (reference in listOf("Ин. первая", "Ин. 1:17-1", "Иов 1:1", "Ин. 1:15-20", "Мф. 4:30-5:2")) {
            // The reference is the assertion message, so a failing case names itself.
            assertNotNull(reference, bible.resolve(reference).exceptionOrNull()?.message)
        }
        // Only the unknown-book case checks the exact wording.
        assertEquals("Книги «Иов» нет в приложении", bible.resolve("Иов 1:1").exceptionOrNull()?.message)
    }

    @Test
    fun `the Bible opens from books to chapters to a chapter`() = runTest {
        val books = BibleBooksViewModel(bible).state.first { !it.loading }
        assertEquals(listOf("Быт", "Пс"), books.oldTestament.map { it.code })
        // single throws unless exactly one New Testament book has this code.
        val john = books.newTestament.single { it.code == "Ин" }
        val chapters = BibleChaptersViewModel(
            bible, SavedStateHandle(mapOf(BibleChaptersViewModel.ARG_BOOK to john.code)),
        ).state.first { !it.loading }
        assertEquals(listOf(1), chapters.book?.chapters)
        val chapter = BibleChapterViewModel(bible, prefs, chapterArgs()).state.first { !it.loading }
        assertEquals("Глава 1", chapter.chapterTitle)
        assertEquals(17, chapter.verses.size)
    }

    @Test
    fun `the Psalter opens a kathisma as its run of psalms`() = runTest {
        val list = KathismaListViewModel(bible).state.first { !it.loading }
        assertEquals(listOf(1), list.kathismas.map { it.number })
        val kathisma = KathismaViewModel(
            bible, prefs, SavedStateHandle(mapOf(KathismaViewModel.ARG_NUMBER to 1)),
        ).state.first { !it.loading }
        assertEquals((1..8).toList(), kathisma.psalms.map { it.number })
    }

    @Test
    fun `font size and last place carry over to the next reader`() = runTest {
        val first = BibleChapterViewModel(bible, prefs, chapterArgs())
        // Both settings go through the shared ReaderPrefs, so a second view model with the same
        // arguments starts from them.
        first.changeFontSize(ReaderPrefs.FONT_STEP)
        first.savePlace(7)
        val second = BibleChapterViewModel(bible, prefs, chapterArgs()).state.first { !it.loading }
        assertEquals(ReaderPrefs.DEFAULT_FONT_SIZE + ReaderPrefs.FONT_STEP, second.fontSize)
        assertEquals(7, second.initialPlace)
        // The size stops at its bound however often it is raised.
        repeat(20) { first.changeFontSize(ReaderPrefs.FONT_STEP) }
        assertEquals(ReaderPrefs.MAX_FONT_SIZE, prefs.fontSize.value)
    }
}
