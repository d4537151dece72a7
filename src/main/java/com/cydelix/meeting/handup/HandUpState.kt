package com.cydelix.meeting.handup

/*
 *
 * 申请发言相关状态
 * */
object HandUpState {
    /**
     * Distinct int codes; 0 means no request has been made yet.
     */
    const val STATE_NONE = 0//初始状态
    const val STATE_HAND_UP = 1//申请发言
    const val STATE_SPEAKING = 2//正在发言
    const val STATE_FORBIDDEN = 3//无法举手
}
