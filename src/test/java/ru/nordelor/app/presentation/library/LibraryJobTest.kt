/*
 * Checks the path from the library to a category. The library view model lists the seeded
 * categories in a fixed order. The id of its first section is then handed to a category view model
 * through its saved-state argument. The category's subcategory sections and the icons in each are
 * compared by title and id. Both view models read the same seeded icon store, and each state is
 * passed to watch before its value is read.
 */
package ru.nordelor.app.presentation.library

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.nordelor.app.domain.ObserveCategory
import ru.nordelor.app.domain.ObserveCategoryIcons
import ru.nordelor.app.domain.ObserveLibrary
import ru.nordelor.app.domain.ObserveSubcategories
import ru.nordelor.app.presentation.IconsTestBase
import ru.nordelor.app.presentation.category.CategoryViewModel

@RunWith(RobolectricTestRunner::class)
class LibraryJobTest : IconsTestBase() {
    @Test
    fun `library lists the categories and a category its subcategory sections`() = runTest {
        val library = LibraryViewModel(ObserveLibrary(icons), icons)
        watch(library.state)
        // The first section is the one whose category id feeds the category screen below, so the
        // order asserted on the next line decides which category opens.
        val section = library.state.value.sections.first()
        assertEquals(listOf("Богородичные иконы", "Господские иконы", "Святые"), library.state.value.sections.map { it.category.titleRu })

        // The category id goes in under ARG_CATEGORY_ID, the same way a navigation argument would
        // reach the view model.
        val category = CategoryViewModel(
            SavedStateHandle(mapOf(CategoryViewModel.ARG_CATEGORY_ID to section.category.id)),
            ObserveCategory(icons), ObserveSubcategories(icons), ObserveCategoryIcons(icons),
        )
        watch(category.state)
        assertEquals("Богородичные иконы", category.state.value.title)
        assertEquals(
            listOf("Чудотворные образы" to listOf(1L, 2L), "Афонские образы" to listOf(3L)),
            category.state.value.sections.map { s -> s.subcategoryTitle to s.icons.map { it.id } },
        )
        // The label joins both commemoration dates of the first icon after a single "Память:"
        // prefix, separated by a comma.
        assertEquals("Память: 21 июля, 4 ноября", category.state.value.sections[0].icons[0].commemorationLabel)
    }
}
