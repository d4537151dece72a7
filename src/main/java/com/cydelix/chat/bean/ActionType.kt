/*
 * Integer action codes grouped by business. Question, vote, prize, sign-in, red packet, reward and
 * emoji use 1 to 16, third-party actions start at 0x80, and room broadcast is 0x90.
 */
package com.cydelix.chat.bean

object ActionType {
    const val START_QUESTION = 1
    const val COMMIT_ANSWER = 2
    const val STOP_QUESTION = 3
    const val START_VOTE = 4
    const val COMMIT_VOTE = 5
    const val STOP_VOTE = 6
    const val START_PRIZE = 7
    const val PRIZE_RESULT = 8
    const val START_SIGN = 9

    // 签到打卡
    const val SIGN_INFO = 10
    const val STOP_SIGN = 11
    const val SEND_RED_PACKET = 12
    const val RECEIVE_RED_PACKET = 13
    const val GIVE_STAR = 14
    const val GIVE_CROWN = 15
    const val EMOJI = 16
    const val THIRD_START = 0x80
    const val THIRD_END = 0x81
    const val THIRD_CUSTOM = 0x82
    const val ROOM_BROADCAST_CUSTOM = 0x90
}
