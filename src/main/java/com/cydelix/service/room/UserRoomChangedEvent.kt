package com.cydelix.service.room

/**
 * Single event object carrying both the type and old/new value of a user-room change.
 */
data class UserRoomChangedEvent(
    val type: UserRoomChangeType,
    val oldRoomId: Long,
    val newRoomId: Long
)
