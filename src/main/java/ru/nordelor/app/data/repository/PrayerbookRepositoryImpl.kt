/*
 * Maps prayerbook sections and prayers from Room flows to domain objects, flagging the section
 * whose stored part of day matches the current hour. The flag is worked out only when the table
 * emits. It is not refreshed as the hour changes until the section data emits again.
 */
package ru.nordelor.app.data.repository

import java.time.Clock
import java.time.LocalTime
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ru.nordelor.app.data.local.PrayerbookDao
import ru.nordelor.app.data.local.PrayerbookPrayerEntity
import ru.nordelor.app.data.local.PrayerbookSectionEntity
import ru.nordelor.app.domain.PrayerbookPrayer
import ru.nordelor.app.domain.PrayerbookRepository
import ru.nordelor.app.domain.PrayerbookSection

/**
 * The Clock serves one thing only: marking the section for the present part of the day (morning
 * prayers in the morning, evening prayers at night), so the hub can point the reader to it.
 */
@Singleton
class PrayerbookRepositoryImpl @Inject constructor(
    private val prayerbookDao: PrayerbookDao,
    private val clock: Clock,
) : PrayerbookRepository {

    override fun observeSections(): Flow<List<PrayerbookSection>> =
        prayerbookDao.observeSections().map { list ->
            val now = partOfDay()
            // One clock reading serves the whole list, so all sections agree; at 3:59 the hour is
            // 3, which counts as evening, and 4:00 gives morning.
            list.map { it.toDomain(now) }
        }

    override fun observeSection(id: Long): Flow<PrayerbookSection?> =
        prayerbookDao.observeSection(id).map { it?.toDomain(partOfDay()) }

    override fun observePrayers(sectionId: Long): Flow<List<PrayerbookPrayer>> =
        prayerbookDao.observePrayers(sectionId).map { list -> list.map { it.toDomain() } }

    override fun observePrayer(id: Long): Flow<PrayerbookPrayer?> =
        prayerbookDao.observePrayer(id).map { it?.toDomain() }

    // Morning runs from 4:00 to noon, day to 18:00, evening through the night to 4:00.
    private fun partOfDay(): String = when (LocalTime.now(clock).hour) {
        in 4..11 -> "morning"
        in 12..17 -> "day"
        else -> "evening"
    }

    /**
     * An exact string match, so a section stored with any value other than these three is never
     * marked.
     */
    private fun PrayerbookSectionEntity.toDomain(now: String) =
        PrayerbookSection(id = id, title = title, isForNow = partOfDay == now)

    private fun PrayerbookPrayerEntity.toDomain() =
        PrayerbookPrayer(id = id, title = title, text = text)
}
