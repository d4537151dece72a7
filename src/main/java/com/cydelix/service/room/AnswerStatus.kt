package com.cydelix.service.room

//作答状态
enum class AnswerStatus {
    /**
     * This is the reply status carried by RoomInviteResult for an invited user.
     */
    LATER,//稍后
    JOIN_OTHER//另一个已加入
}
