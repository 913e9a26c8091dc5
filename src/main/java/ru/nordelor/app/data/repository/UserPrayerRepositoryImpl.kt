/*
 * Converts UserPrayerDao rows to UserPrayer values; save reads the row first to choose between
 * insert and update, and the injected Clock stamps only new rows.
 */
package ru.nordelor.app.data.repository

import java.time.Clock
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ru.nordelor.app.data.local.UserPrayerDao
import ru.nordelor.app.data.local.UserPrayerEntity
import ru.nordelor.app.domain.UserPrayer
import ru.nordelor.app.domain.UserPrayerRepository

@Singleton
class UserPrayerRepositoryImpl @Inject constructor(
    private val dao: UserPrayerDao,
    private val clock: Clock,
) : UserPrayerRepository {

    override fun observeAll(): Flow<List<UserPrayer>> = dao.observeAll().map { list -> list.map { it.toDomain() } }

    override fun observeForIcon(iconId: Long): Flow<List<UserPrayer>> =
        dao.observeForIcon(iconId).map { list -> list.map { it.toDomain() } }

    override suspend fun get(id: Long): UserPrayer? = dao.get(id)?.toDomain()

    override suspend fun save(iconId: Long, title: String, text: String, id: Long?): Long {
        // With id = 7 and row 7 gone, old is null and a new row is inserted, so the prayer's id is
        // the one dao.insert hands back, not 7; callers must use the returned id.
        val old = id?.let { dao.get(it) }
        // A prayer deleted meanwhile (or a null id) is written anew rather than lost.
        if (old == null) {
            return dao.insert(UserPrayerEntity(iconId = iconId, title = title, text = text, createdAt = clock.millis()))
        }
        // copy keeps the old id and createdAt, so an edit never changes when the prayer was made,
        // though it may move the prayer to another icon.
        dao.update(old.copy(iconId = iconId, title = title, text = text))
        return old.id
    }

    override suspend fun delete(id: Long) = dao.delete(id)
}

/**
 * Positional arguments, so their order must follow UserPrayer's constructor; swapped Longs or
 * Strings would still compile.
 */
private fun UserPrayerEntity.toDomain() = UserPrayer(id, iconId, title, text, createdAt)
