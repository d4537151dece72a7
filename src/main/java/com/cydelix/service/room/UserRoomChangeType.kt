package com.cydelix.service.room

/**
 * Which room ID a [UserRoomChangedEvent] refers to.
 */
enum class UserRoomChangeType {
    /**
     * An event has one type, so its old and new IDs are both of this kind.
     */
    PRESET_ROOM_ID,
    CURRENT_ROOM_ID
}
