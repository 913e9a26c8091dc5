/*
 * Contract for icons and their grouping. The observe calls return flows that keep emitting, while
 * the suspend calls read once or change data. The use cases in IconUseCases are built on top of
 * it.
 */
package ru.nordelor.app.domain

import kotlinx.coroutines.flow.Flow

interface IconRepository {
    fun observeCategories(): Flow<List<Category>>
    fun observeCategory(id: Long): Flow<Category?>
    fun observeSubcategories(categoryId: Long): Flow<List<Subcategory>>
    fun observeCategoryIcons(categoryId: Long): Flow<List<Icon>>

    /** Every icon, seeded ones first, then the own ones. */
    fun observeIcons(): Flow<List<Icon>>
    /**
     * Own icons only; ObserveLibrary shows them apart from the category sections.
     */
    fun observeUserIcons(): Flow<List<Icon>>
    fun observeFavorites(): Flow<List<Icon>>

    /** Icons before which a candle burnt, the latest first. */
    fun observeRecent(limit: Int): Flow<List<Icon>>
    /**
     * Null stands for no icon with this id.
     */
    fun observeIcon(id: Long): Flow<Icon?>

    /** Ids of the icons remembered on this civil (New Style) day. */
    fun observeIconIdsCommemoratedOn(month: Int, day: Int): Flow<List<Long>>

    suspend fun getIcon(id: Long): Icon?
    suspend fun toggleFavorite(id: Long)
    /**
     * seconds and atMillis arrive as the caller gives them; RecordCandleBurn calls this only for
     * seconds above zero.
     */
    suspend fun recordBurn(id: Long, seconds: Long, atMillis: Long)

    /**
     * Saves an own icon, new when [id] is null. [pickedUri], when given, is copied in as the
     * icon's image and replaces the old one. Returns the icon's id.
     */
    suspend fun saveUserIcon(
        id: Long?,
        title: String,
        description: String,
        prayerTitle: String?,
        prayerText: String?,
        pickedUri: String?,
    ): Long

    /** Deletes an own icon and its image file; seeded icons are never deleted. */
    suspend fun deleteUserIcon(id: Long)
}
