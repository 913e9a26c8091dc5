/*
 * Use cases that shape IconRepository flows for the screens. The library grouping, the icon of the
 * day and the default icon are worked out here; the other use cases pass calls straight through.
 * The derived flows are recomputed on every emission of their sources, and the
 * distinctUntilChanged ones emit only when the chosen id changes.
 */
package ru.nordelor.app.domain

import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** Own icons, then every category that holds icons, with its icons. */
class ObserveLibrary @Inject constructor(private val repository: IconRepository) {
    /**
     * combine waits until all three flows have emitted once, then rebuilds the whole Library
     * whenever any of them emits again.
     */
    operator fun invoke(): Flow<Library> =
        combine(repository.observeUserIcons(), repository.observeCategories(), repository.observeIcons()) { own, categories, icons ->
            val byCategory = icons.groupBy { it.categoryId }
            // Sections follow the order of the categories. A category with no icons gets no
            // section, and icons with a null categoryId fall under the null key, which no category
            // reads.
            Library(
                userIcons = own,
                sections = categories.mapNotNull { category ->
                    byCategory[category.id]?.let { LibrarySection(category, it) }
                },
            )
        }
}

class ObserveCategory @Inject constructor(private val repository: IconRepository) {
    operator fun invoke(id: Long): Flow<Category?> = repository.observeCategory(id)
}

class ObserveSubcategories @Inject constructor(private val repository: IconRepository) {
    operator fun invoke(categoryId: Long): Flow<List<Subcategory>> = repository.observeSubcategories(categoryId)
}

class ObserveCategoryIcons @Inject constructor(private val repository: IconRepository) {
    operator fun invoke(categoryId: Long): Flow<List<Icon>> = repository.observeCategoryIcons(categoryId)
}

class ObserveIcon @Inject constructor(private val repository: IconRepository) {
    operator fun invoke(id: Long): Flow<Icon?> = repository.observeIcon(id)
}

/**
 * The id of the icon of [date]: a seeded icon remembered that day (the lowest id when several
 * are), otherwise the seeded icons in turn, one a day. Own icons take no part; null when there
 * are no seeded icons.
 */
class ObserveIconOfDay @Inject constructor(private val repository: IconRepository) {
    operator fun invoke(date: LocalDate): Flow<Long?> =
        combine(
            repository.observeIcons(),
            repository.observeIconIdsCommemoratedOn(date.monthValue, date.dayOfMonth),
        ) { icons, remembered ->
            val seeded = icons.filter { !it.isUser }.map { it.id }
            // With seeded ids [10, 11, 12] and no memory that day, epoch day 19000 gives floorMod
            // 1, so the result is 11. floorMod keeps days before 1970 non-negative, and
            // coerceAtLeast(1) avoids dividing by zero, leaving getOrNull to return null for an
            // empty list.
            remembered.firstOrNull { it in seeded }
                ?: seeded.getOrNull(Math.floorMod(date.toEpochDay(), seeded.size.coerceAtLeast(1).toLong()).toInt())
        }.distinctUntilChanged()
}

/** The icon the prayer screen opens when it is given none and there is no icon of the day. */
class ObserveDefaultIconId @Inject constructor(private val repository: IconRepository) {
    /**
     * The first of all icons, which is a seeded one while any exist; distinctUntilChanged hides
     * emissions that leave that first id unchanged.
     */
    operator fun invoke(): Flow<Long?> = repository.observeIcons().map { icons -> icons.firstOrNull()?.id }.distinctUntilChanged()
}

class ToggleFavorite @Inject constructor(private val repository: IconRepository) {
    suspend operator fun invoke(iconId: Long) = repository.toggleFavorite(iconId)
}

/** Records a candle burnt before an icon; a visit without a lit candle is not a burn. */
class RecordCandleBurn @Inject constructor(private val repository: IconRepository) {
    suspend operator fun invoke(iconId: Long, seconds: Long, atMillis: Long) {
        // Zero or negative seconds are dropped before they reach the repository.
        if (seconds > 0) repository.recordBurn(iconId, seconds, atMillis)
    }
}
