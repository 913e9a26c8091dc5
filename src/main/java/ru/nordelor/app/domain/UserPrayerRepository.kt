/*
 * Contract for own prayers: two live lists in opposite orders, a one-off lookup, a save that
 * inserts or rewrites, and delete; UserPrayerRepositoryImpl implements it over the DAO.
 */
package ru.nordelor.app.domain

import kotlinx.coroutines.flow.Flow

interface UserPrayerRepository {
    /** All own prayers, the newest first. */
    fun observeAll(): Flow<List<UserPrayer>>

    /** The prayers of one icon, the oldest first. */
    fun observeForIcon(iconId: Long): Flow<List<UserPrayer>>
    suspend fun get(id: Long): UserPrayer?

    /** Adds a prayer, or rewrites prayer [id] when it exists. Returns the prayer's id. */
    suspend fun save(iconId: Long, title: String, text: String, id: Long? = null): Long
    suspend fun delete(id: Long)
}
