/*
 * Tests user prayers from start to finish through the editor and list view models. The editor
 * either adds a prayer to an icon, chosen by ARG_ICON_ID, or edits an existing prayer, chosen by
 * ARG_PRAYER_ID. It refuses a missing title or text, and an id with no row. The list shows each
 * prayer with its icon's title and deletes it. Both view models share one repository with a fixed
 * clock.
 */
package ru.nordelor.app.presentation.userprayer

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.nordelor.app.data.repository.UserPrayerRepositoryImpl
import ru.nordelor.app.presentation.IconsTestBase

@RunWith(RobolectricTestRunner::class)
class UserPrayerJobTest : IconsTestBase() {
    /**
     * The lazy delegate builds the repository on first use inside a test, not when the test object
     * is constructed.
     */
    private val prayers by lazy { UserPrayerRepositoryImpl(db.userPrayerDao(), clockAt("2026-12-15T08:00:00Z")) }

    /**
     * Each pair becomes a saved-state argument. Which key is given decides whether the editor adds
     * or edits.
     */
    private fun editor(vararg args: Pair<String, Long>) =
        UserPrayerEditorViewModel(SavedStateHandle(mapOf(*args)), prayers, icons)

    @Test
    fun `a prayer is added to an icon, edited, listed with its icon and deleted`() = runTest {
        val add = editor(UserPrayerEditorViewModel.ARG_ICON_ID to 1L)
        add.onTitleChange("Утренняя")
        add.onTextChange("Господи, помилуй.")
        add.save()
        // Reads the prayers stored for icon 1 to confirm that exactly one was written.
        val saved = prayers.observeForIcon(1).first().single()
        assertEquals("Утренняя", saved.title)

        val edit = editor(UserPrayerEditorViewModel.ARG_PRAYER_ID to saved.id)
        assertEquals("Господи, помилуй.", edit.state.value.text)
        edit.onTextChange("Господи, благослови.")
        edit.save()
        assertEquals("Господи, благослови.", prayers.get(saved.id)?.text)

        val list = UserPrayerListViewModel(prayers, icons)
        watch(list.state)
        val item = list.state.value.prayers.single()
        // Icon 1 in the seeded store is the Kazan icon, and the list shows its title next to the
        // prayer.
        assertEquals("Казанская икона Божией Матери", item.iconTitle)
        list.delete(item.prayer.id)
        assertTrue(list.state.value.prayers.isEmpty())
    }

    @Test
    fun `an empty field is refused and a missing prayer cannot be saved`() = runTest {
        val add = editor(UserPrayerEditorViewModel.ARG_ICON_ID to 1L)
        add.onTitleChange("Без текста")
        // With a title but no text, save() sets an error and writes nothing.
        add.save()
        assertNotNull(add.state.value.error)
        assertTrue(prayers.observeAll().first().isEmpty())

        val missing = editor(UserPrayerEditorViewModel.ARG_PRAYER_ID to 999L)
        // Loading id 999 finds no row, so the error appears before any save is tried.
        assertEquals("Молитва не найдена", missing.state.value.error)
        missing.onTitleChange("x")
        missing.onTextChange("y")
        // Even with both fields filled, saving a prayer that was not found adds no row.
        missing.save()
        assertTrue(prayers.observeAll().first().isEmpty())
    }
}
