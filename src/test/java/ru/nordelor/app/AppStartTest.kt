/*
 * Drives the real activity on a small phone-sized screen through Robolectric with native graphics,
 * finding nodes by visible text or content description. The helpers share one pattern: see waits
 * up to ten seconds for matching text, tap waits the same way and then fires the click action on
 * the first clickable match, and back presses the on-screen back button. The first test checks the
 * tab labels and saves a screenshot. The second walks every route and must back out to the same
 * place each time, so the order of taps and backs matters.
 */
package ru.nordelor.app

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import ru.nordelor.app.testing.saveScreenshot

/**
 * Starts the app as the manifest names it (NordelorApplication, then MainActivity) and walks from
 * the tabs to one screen of every job. `start` is also the README's start command.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppStartTest {
    /**
     * The rule launches the activity only when a test starts, which is after the init block below
     * has run.
     */
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    // Robolectric runs no startup provider, so WorkManager is set up here before any screen asks.
    init {
        WorkManagerTestInitHelper.initializeTestWorkManager(ApplicationProvider.getApplicationContext())
    }

    /** Waits for seeded rows to reach the screen, then taps the first node with [text]. */
    private fun tap(text: String, substring: Boolean = false) {
        // Without this wait, onFirst would fail on a screen that has not drawn the text yet. Note
        // that tap passes its own substring flag, which defaults to false, while see defaults to
        // true.
        see(text, substring)
        // The first clickable node that shows the text or describes itself with it.
        val node = rule.onAllNodes(hasClickAction() and (hasText(text, substring) or hasContentDescription(text, substring))).onFirst()
        // The click action itself: a node scrolled low may lie under the bottom bar.
        node.performSemanticsAction(SemanticsActions.OnClick)
    }

    /**
     * Fails the test with a timeout after 10,000 ms if neither a text nor a content description
     * matches.
     */
    private fun see(text: String, substring: Boolean = true) {
        rule.waitUntil(10_000) { rule.onAllNodes(hasText(text, substring) or hasContentDescription(text, substring)).fetchSemanticsNodes().isNotEmpty() }
    }

    /** Every text on screen, in tree order. */
    private fun texts() = rule.onRoot(useUnmergedTree = true).fetchSemanticsNode().let { root ->
        generateSequence(listOf(root)) { nodes -> nodes.flatMap { it.children }.ifEmpty { null } }
            .flatten()
            .mapNotNull { it.config.getOrNull(SemanticsProperties.Text)?.joinToString() }
            .toList()
    }

    /**
     * onNodeWithContentDescription fails unless exactly one node on screen carries that
     * description.
     */
    private fun back() = rule.onNodeWithContentDescription("Назад").performClick()

    @Test
    fun start() {
        // The text dump and screenshot below are taken only after both texts are present, so they
        // show a loaded screen.
        see("Образ дня")
        see("Казанская")
        val shown = texts()
        println("First screen shows: " + shown.joinToString(" | "))
        println("Screenshot: " + rule.saveScreenshot("start").absolutePath)
        // Each tab label must equal one whole text node, because contains compares strings
        // exactly. assertTrue uses the missing label as its message.
        listOf("Молитва", "Иконы", "Календарь", "Праздники", "Профиль").forEach { tab ->
            assertTrue(tab, shown.contains(tab))
        }
    }

    @Test
    fun everyJobIsReachedFromTheTabs() {
        // Prayer: the picker opens an icon's prayer screen; its "＋ своя" opens the own-prayer editor.
        see("Весь иконостас")
        // Substring match: the node's text only has to contain this title.
        tap("Казанская", substring = true)
        tap("＋ своя")
        see("Новая молитва")
        // Two backs: from the editor to the prayer screen, then from the prayer screen to the
        // picker.
        back()
        back()
        // Library: a category, then the own-icon editor.
        tap("Иконы")
        see("Иконостас")
        see("Богородичные иконы")
        tap("Смотреть все")
        see("Чудотворные образы")
        back()
        // The add button is found by its description and clicked directly, without the wait that
        // tap does.
        rule.onNodeWithContentDescription("Добавить").performClick()
        see("Новый образ")
        // Leaves the editor through the activity's back dispatcher instead of a button on screen.
        rule.activity.onBackPressedDispatcher.onBackPressed()
        // Calendar: a feast's reading, the prayer book, the Bible, the Psalter, then the feasts.
        tap("Календарь")
        // The taps on ›, 7 and the reference must run in this order. Each tap waits for its text,
        // so a missing month or day fails here with a timeout.
        tap("›")
        tap("7")
        tap("Мф. 2:1-12", substring = true)
        // The reading screen is checked by its reference heading and by a word from its text.
        see("Мф. 2:1-12")
        see("Вифлеем")
        back()
        tap("Молитвослов · Библия · Псалтирь")
        tap("Утренние молитвы")
        tap("Молитва при пробуждении")
        see("Молитвослов")
        back()
        // Two backs: from the prayer to its section, then from the section to the books hub.
        back()
        tap("Библия")
        see("Бытие")
        back()
        tap("Псалтирь")
        see("Кафизма")
        back()
        back()
        tap("Праздники")
        // Matched as a substring, so the rest of the header text may vary.
        see("Праздники 20")
        // Profile: every row leads to its screen.
        tap("Профиль")
        // Each pair is a profile row and a text found on the screen it opens. After each back, the
        // loop waits for «Профиль» so that the next tap starts from the profile.
        for ((row, title) in listOf(
            "Мои иконы" to "Здесь будут образы",
            "Мои молитвы" to "Здесь будут ваши молитвы",
            "Карта храмов" to "© OpenStreetMap",
            "Записи служб" to "Записей пока нет",
            "Сияющий крест" to "Погасить свечу",
            "Резервная копия" to "Сохранить в файл",
            "О приложении" to "Каталог образов",
        )) {
            tap(row)
            see(title)
            back()
            see("Профиль")
        }
    }
}
