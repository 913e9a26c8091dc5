/*
 * Domain side of the prayer book: the sections, the prayers in them, and a repository of flows
 * that look up both. A single section or prayer comes back null when it is absent.
 */
package ru.nordelor.app.domain

import kotlinx.coroutines.flow.Flow

/** A prayer-book section; [isForNow] marks the section that fits the current part of the day. */
data class PrayerbookSection(
    val id: Long,
    val title: String,
    val isForNow: Boolean,
)

data class PrayerbookPrayer(
    val id: Long,
    val title: String,
    val text: String,
)

interface PrayerbookRepository {
    fun observeSections(): Flow<List<PrayerbookSection>>

    fun observeSection(id: Long): Flow<PrayerbookSection?>

    fun observePrayers(sectionId: Long): Flow<List<PrayerbookPrayer>>

    fun observePrayer(id: Long): Flow<PrayerbookPrayer?>
}
