/*
 * Tests the user's own icons from start to finish. The editor view model adds an icon, copies the
 * picked image into app storage, edits the title and refuses a blank one. The list view model
 * shows the result and deletes the icon together with its copied file. A Compose test of
 * LibraryScreen checks the inline delete confirmation: a tap beside it cancels, and a tap on it
 * calls onDeleteIcon. The editor and the list share the store from IconsTestBase, so writes by one
 * show up in the other.
 */
package ru.nordelor.app.presentation.usericon

import android.net.Uri
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.SavedStateHandle
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.nordelor.app.domain.Icon
import ru.nordelor.app.presentation.IconsTestBase
import ru.nordelor.app.presentation.library.LibraryScreen
import ru.nordelor.app.presentation.library.LibraryUiState

@RunWith(RobolectricTestRunner::class)
class UserIconJobTest : IconsTestBase() {
    /**
     * Only the last test composes UI, but the rule is created for every test.
     */
    @get:Rule
    val rule = createComposeRule()

    /**
     * With no id, the icon argument is left out and the editor starts a new icon. With an id, it
     * loads that icon to edit.
     */
    private fun editor(id: Long? = null) =
        UserIconEditorViewModel(SavedStateHandle(id?.let { mapOf(UserIconEditorViewModel.ARG_ICON_ID to it) } ?: emptyMap()), icons)

    @Test
    fun `an own icon is added with its image, edited and deleted with its file`() = runTest {
        // A three-byte file in cacheDir stands for the image a picker would return. Its file URI
        // goes to onImagePicked.
        val picked = File(context.cacheDir, "picked.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val list = UserIconListViewModel(icons)
        watch(list.state)
        editor().run {
            onTitleChange("Образ из дома")
            onImagePicked(Uri.fromFile(picked).toString())
            save()
            // The image is copied in on the IO dispatcher.
            assertTrue(state.first { !it.isSaving }.saved)
        }
        // The insert ran on the IO thread too, so the list may catch up a moment later.
        val icon = list.state.first { it.icons.isNotEmpty() }.icons.single()
        val copy = File(icon.imagePath!!)
        // The stored path lies under filesDir, not cacheDir, so the icon keeps its own copy of the
        // picked file.
        assertTrue(copy.exists() && copy.startsWith(context.filesDir))

        val edit = editor(icon.id)
        // The editor for an existing icon starts with the saved title already filled in.
        assertEquals("Образ из дома", edit.state.value.title)
        edit.onTitleChange("Домашний образ")
        edit.save()
        assertEquals(listOf("Домашний образ"), list.state.value.icons.map { it.titleRu })

        list.delete(icon.id)
        assertTrue(list.state.value.icons.isEmpty())
        // Deleting the icon also deletes the copied image file.
        assertFalse(copy.exists())
    }

    @Test
    fun `an empty title is refused with an error`() = runTest {
        val list = UserIconListViewModel(icons)
        watch(list.state)
        editor().run {
            // A title made only of spaces is refused as if it were empty.
            onTitleChange("  ")
            save()
            assertEquals("Введите название образа", state.value.error)
            assertFalse(state.value.saved)
        }
        assertTrue(list.state.value.icons.isEmpty())
    }

    @Test
    fun `in the library row a tap beside the confirmation cancels it and a tap on it deletes`() {
        val deleted = mutableListOf<Long>()
        // An own icon with id 7, built directly so the screen can show it without a store.
        val own = Icon(7, "Образ из дома", "", null, null, null, null, null, null, false, true, "")
        rule.setContent {
            LibraryScreen(LibraryUiState(userIcons = listOf(own)), onIconClick = {}, onSeeAll = {}, onDeleteIcon = { deleted += it })
        }
        // The × button turns the row into the "Удалить?" confirmation.
        rule.onNodeWithText("×").performClick()
        // The tap at (4, 4) lands on the title, away from the confirmation. It closes the
        // confirmation without deleting.
        rule.onNodeWithText("Образ из дома").performTouchInput { click(Offset(4f, 4f)) }
        rule.onNodeWithText("Удалить?").assertDoesNotExist()
        assertTrue(deleted.isEmpty())

        rule.onNodeWithText("×").performClick()
        rule.onNodeWithText("Удалить?").performClick()
        assertEquals(listOf(7L), deleted)
    }
}
