/*
 * Builds one category screen's state from three flows keyed by the category id in the saved
 * navigation arguments: the category, its subcategories and its icons. Icons are grouped into
 * titled sections in subcategory order. Icons whose subcategory is not listed are gathered into
 * one untitled section.
 */
package ru.nordelor.app.presentation.category

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import ru.nordelor.app.domain.Icon
import ru.nordelor.app.domain.ObserveCategory
import ru.nordelor.app.domain.ObserveCategoryIcons
import ru.nordelor.app.domain.ObserveSubcategories

/** Icons of one subcategory; a null title is the untitled run of icons outside any subcategory. */
data class CategorySection(val subcategoryTitle: String?, val icons: List<Icon>)

data class CategoryUiState(
    val title: String = "",
    val sections: List<CategorySection> = emptyList(),
)

@HiltViewModel
class CategoryViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    observeCategory: ObserveCategory,
    observeSubcategories: ObserveSubcategories,
    observeCategoryIcons: ObserveCategoryIcons,
) : ViewModel() {
    /**
     * A missing argument throws IllegalStateException here, so the view model cannot be built
     * without an id.
     */
    private val categoryId: Long = checkNotNull(savedStateHandle.get<Long>(ARG_CATEGORY_ID)) { "No $ARG_CATEGORY_ID" }

    val state: StateFlow<CategoryUiState> = combine(
        observeCategory(categoryId),
        observeSubcategories(categoryId),
        observeCategoryIcons(categoryId),
    ) { category, subcategories, icons ->
        val bySubcategory = icons.groupBy { it.subcategoryId }
        val known = subcategories.map { it.id }.toSet()
        // Icons outside the listed subcategories come first: an untitled section has no header
        // to start it on a fresh row, so it must not follow another section.
        val loose = icons.filter { it.subcategoryId !in known }
        // Example: icons in subcategories 1, 1 and 7, with subcategories 1 and 2 listed, give an
        // untitled section holding the icon of 7, then section 1 with two icons. Subcategory 2 has
        // no icons, so mapNotNull drops it.
        val sections = listOfNotNull(loose.takeIf { it.isNotEmpty() }?.let { CategorySection(null, it) }) +
            subcategories.mapNotNull { sub -> bySubcategory[sub.id]?.let { CategorySection(sub.titleRu, it) } }
        // A null category yields an empty title, while the sections still show.
        CategoryUiState(title = category?.titleRu.orEmpty(), sections = sections)
    }.stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), CategoryUiState())

    companion object {
        const val ARG_CATEGORY_ID = "categoryId"
    }
}
