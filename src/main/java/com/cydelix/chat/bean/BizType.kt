/*
 * Integer business-type codes: 1 to 7, 18 for room broadcast and 0x80 for third-party.
 */
package com.cydelix.chat.bean

object BizType {
    const val QUESTION = 1
    const val VOTE = 2
    const val PRIZE = 3
    const val SIGN = 4
    const val RED_PACKET = 5
    const val REWARD = 6
    const val EMOJI = 7
    const val THIRD = 0x80
    const val ROOM_BROADCAST = 18
}
