/*
 * Holds breakout-room settings: room type, join and return rules, and timing values with defaults;
 * notifyEndTime has no default and must always be passed.
 */
package com.cydelix.service.room

import com.tang.meetingsdk.BreakoutRoomsType

data class RoomSetting(
        val roomType: BreakoutRoomsType = BreakoutRoomsType.none,
        val mustJoin: Boolean = false,
        val allowReturn: Boolean = false,
        val teamStartTime: Long = 0,
        val currentTime: Long = 0,
        val countDown: Long = 60,
        val duration: Long = 30,
        val notifyEndTime: Long,
        val notifyTime: Long = 5
)
