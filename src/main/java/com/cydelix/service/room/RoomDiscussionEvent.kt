package com.cydelix.service.room

/**
 * 房间讨论状态
 */
data class RoomDiscussionEvent(
    val state: RoomDiscussionState,
    val timestamp: Long = 0L
)
