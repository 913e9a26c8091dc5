/*
 * Exposes icons, categories and subcategories as flows of domain objects, and saves or deletes the
 * user's own icons. Every icon flow is combined with the whole commemorations table, so each icon
 * carries a label of its memory days and updates when either side changes. saveUserIcon copies a
 * picked image into app storage before touching the row and removes the replaced file afterwards.
 * deleteUserIcon removes the row and then its file.
 */
package ru.nordelor.app.data.repository

import android.net.Uri
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import ru.nordelor.app.data.local.CategoryDao
import ru.nordelor.app.data.local.CategoryEntity
import ru.nordelor.app.data.local.CommemorationDao
import ru.nordelor.app.data.local.CommemorationEntity
import ru.nordelor.app.data.local.IconDao
import ru.nordelor.app.data.local.IconEntity
import ru.nordelor.app.data.local.SubcategoryDao
import ru.nordelor.app.data.local.UserIconStorage
import ru.nordelor.app.domain.Category
import ru.nordelor.app.domain.Icon
import ru.nordelor.app.domain.IconRepository
import ru.nordelor.app.domain.Subcategory

@Singleton
class IconRepositoryImpl @Inject constructor(
    private val categoryDao: CategoryDao,
    private val subcategoryDao: SubcategoryDao,
    private val commemorationDao: CommemorationDao,
    private val iconDao: IconDao,
    private val storage: UserIconStorage,
) : IconRepository {

    override fun observeCategories(): Flow<List<Category>> =
        categoryDao.observeAll().map { list -> list.map { it.toDomain() } }

    override fun observeCategory(id: Long): Flow<Category?> =
        categoryDao.observe(id).map { it?.toDomain() }

    override fun observeSubcategories(categoryId: Long): Flow<List<Subcategory>> =
        subcategoryDao.observeByCategory(categoryId).map { list ->
            list.map { Subcategory(it.id, it.categoryId, it.title) }
        }

    /**
     * Each list flow goes through labelled, so its icons carry their commemoration labels.
     */
    override fun observeCategoryIcons(categoryId: Long) = iconDao.observeByCategory(categoryId).labelled()

    override fun observeIcons() = iconDao.observeAll().labelled()

    override fun observeUserIcons() = iconDao.observeUserIcons().labelled()

    override fun observeFavorites() = iconDao.observeFavorites().labelled()

    override fun observeRecent(limit: Int) = iconDao.observeRecent(limit).labelled()

    /**
     * Filters the full commemorations list down to this icon's days; a missing icon gives null.
     */
    override fun observeIcon(id: Long): Flow<Icon?> =
        combine(iconDao.observe(id), commemorationDao.observeAll()) { icon, days ->
            icon?.toDomain(days.filter { it.iconId == icon.id })
        }

    override fun observeIconIdsCommemoratedOn(month: Int, day: Int): Flow<List<Long>> =
        commemorationDao.observeIconIdsOn(month, day)

    /**
     * One snapshot of observeIcon.
     */
    override suspend fun getIcon(id: Long): Icon? = observeIcon(id).first()

    override suspend fun toggleFavorite(id: Long) = iconDao.toggleFavorite(id)

    override suspend fun recordBurn(id: Long, seconds: Long, atMillis: Long) =
        iconDao.addBurn(id, seconds, atMillis)

    override suspend fun saveUserIcon(
        id: Long?,
        title: String,
        description: String,
        prayerTitle: String?,
        prayerText: String?,
        pickedUri: String?,
    ): Long {
        // An id that matches no row throws IllegalStateException, and a built-in icon fails the
        // next check with the same exception type.
        val old = id?.let { iconDao.get(it) ?: error("No icon $it") }
        check(old == null || old.isUser) { "Icon $id is not an own icon" }
        // The copy runs before any row changes, so if it throws the table stays as it was.
        val newPath = pickedUri?.let { withContext(Dispatchers.IO) { storage.copyIn(Uri.parse(it)) } }
        if (old == null) {
            // A new icon takes the copied path, or none when no image was picked.
            return iconDao.insert(
                IconEntity(
                    title = title,
                    description = description,
                    imagePath = newPath,
                    prayerTitle = prayerTitle,
                    prayerText = prayerText,
                    isUser = true,
                ),
            )
        }
        // The image is kept when nothing new was picked, while the prayer fields are replaced even
        // with null.
        iconDao.update(
            old.copy(
                title = title,
                description = description,
                imagePath = newPath ?: old.imagePath,
                prayerTitle = prayerTitle,
                prayerText = prayerText,
            ),
        )
        // The old copy goes only once the row points at the new one.
        if (newPath != null) old.imagePath?.let(storage::delete)
        return old.id
    }

    /**
     * A missing or built-in icon returns quietly; the row goes before its file, and the
     * user_prayers foreign key removes the icon's prayers with it.
     */
    override suspend fun deleteUserIcon(id: Long) {
        val icon = iconDao.get(id) ?: return
        if (!icon.isUser) return
        iconDao.delete(id)
        icon.imagePath?.let(storage::delete)
    }

    private fun Flow<List<IconEntity>>.labelled(): Flow<List<Icon>> =
        combine(this, commemorationDao.observeAll()) { icons, days ->
            val byIcon = days.groupBy { it.iconId }
            // Days are grouped once per emission, so each icon looks up its own by id.
            icons.map { it.toDomain(byIcon[it.id].orEmpty()) }
        }
}

private fun CategoryEntity.toDomain() = Category(id, title)

private fun IconEntity.toDomain(days: List<CommemorationEntity>) = Icon(
    id = id,
    titleRu = title,
    description = description,
    imagePath = imagePath,
    prayerTitle = prayerTitle,
    prayerText = prayerText,
    troparion = troparion,
    categoryId = categoryId,
    subcategoryId = subcategoryId,
    isFavorite = isFavorite,
    isUser = isUser,
    commemorationLabel = commemorationLabel(days),
)

/**
 * Month names in the genitive; month 1 maps to index 0.
 */
private val MONTHS_GENITIVE = listOf(
    "января", "февраля", "марта", "апреля", "мая", "июня",
    "июля", "августа", "сентября", "октября", "ноября", "декабря",
)

// Days in calendar order, e.g. «Память: 21 июля, 4 ноября».
private fun commemorationLabel(days: List<CommemorationEntity>): String =
    if (days.isEmpty()) {
        ""
    } else {
        // Sorted by month, then day, so a month-11 row stored before a month-7 row still prints
        // after it; an empty list returns an empty string without the prefix.
        days.sortedWith(compareBy({ it.month }, { it.day }))
            .joinToString(prefix = "Память: ") { "${it.day} ${MONTHS_GENITIVE[it.month - 1]}" }
    }
