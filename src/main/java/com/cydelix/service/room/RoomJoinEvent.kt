/*
 * Immutable join request holding a join type, two flags, and a room id that defaults to 0.
 */
package com.cydelix.service.room

data class RoomJoinEvent(
    val type: RoomJoinType,
    val mustJoin: Boolean,
    val invokeBySwitch: Boolean,
    val roomId: Long = 0L
)
