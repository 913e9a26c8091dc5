/*
 * Plain values for the icon library: Icon, the categories and subcategories that group icons by
 * id, and the Library a screen shows, with own icons kept apart from the category sections.
 */
package ru.nordelor.app.domain

data class Icon(
    val id: Long,
    val titleRu: String,
    val description: String,
    // An asset path or an absolute file path (own icons); null shows the placeholder.
    val imagePath: String?,
    val prayerTitle: String?,
    val prayerText: String?,
    val troparion: String?,
    val categoryId: Long?,
    val subcategoryId: Long?,
    val isFavorite: Boolean,
    val isUser: Boolean,
    // The days of memory, e.g. «Память: 21 июля, 4 ноября»; blank when the icon has none.
    val commemorationLabel: String,
)

data class Category(val id: Long, val titleRu: String)

/**
 * categoryId ties a subcategory to its Category by id, just as Icon's categoryId and subcategoryId
 * do.
 */
data class Subcategory(val id: Long, val categoryId: Long, val titleRu: String)

/** A category with its icons, as the library lists it. */
data class LibrarySection(val category: Category, val icons: List<Icon>)

data class Library(val userIcons: List<Icon>, val sections: List<LibrarySection>)
