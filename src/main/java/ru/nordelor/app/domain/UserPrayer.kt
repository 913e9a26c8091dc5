/*
 * A prayer the user wrote, tied to one icon by iconId.
 */
package ru.nordelor.app.domain

data class UserPrayer(
    val id: Long,
    val iconId: Long,
    val title: String,
    val text: String,
    // Epoch millis.
    val createdAt: Long,
)
