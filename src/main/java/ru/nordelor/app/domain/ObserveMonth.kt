/*
 * Passes a month straight to CalendarRepository.observeMonth, giving screens a single use case to
 * inject and call.
 */
package ru.nordelor.app.domain

import java.time.YearMonth
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class ObserveMonth @Inject constructor(
    private val repository: CalendarRepository,
) {
    operator fun invoke(month: YearMonth): Flow<List<CalendarDay>> = repository.observeMonth(month)
}
