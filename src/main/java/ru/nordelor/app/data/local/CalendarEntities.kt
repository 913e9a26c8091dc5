package ru.nordelor.app.data.local

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * A yearly rule for a feast or a fast, not a dated row: each end is either a civil month/day or a
 * day count from Pascha, so one row serves every year. A null end means a one-day feast. An end
 * that falls before the start lies in the next year (the Nativity fast runs into January). A
 * feast's icon is not kept here: it is the icon remembered on the feast's day (commemorations).
 */
@Entity(tableName = "calendar_events")
data class CalendarEventEntity(
    @PrimaryKey val id: Long,
    val titleRu: String,
    val description: String,
    val isFast: Boolean,
    val month: Int? = null,
    val day: Int? = null,
    val paschaOffset: Int? = null,
    val endMonth: Int? = null,
    val endDay: Int? = null,
    val endPaschaOffset: Int? = null,
)

/** A Scripture reference read on the feast [eventId], in [id] order. */
@Entity(tableName = "readings", indices = [Index("eventId")])
data class ReadingEntity(
    @PrimaryKey(autoGenerate = true) val id: Long = 0,
    val eventId: Long,
    val reference: String,
)

/** A reminder turned on for one occurrence: the rule [eventId] on [date] (ISO yyyy-MM-dd). */
@Entity(tableName = "reminders", primaryKeys = ["eventId", "date"])
data class ReminderEntity(
    val eventId: Long,
    val date: String,
)
