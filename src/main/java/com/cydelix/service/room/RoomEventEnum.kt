/*
 * Defines two room event kinds: one requiring a join and one requiring a leave.
 */
package com.cydelix.service.room

enum class RoomEventEnum {
    //必须加入
    MUST_JOIN,
    //必须离开
    MUST_LEAVE
}
