package com.cydelix.interact.third.data

/**
 *  结束互动活动请求
 *  @param conferenceId String 会议ID
 *  @param customerCode String 客户code码
 *  @param tempConfId String 临时的会议ID
 *  @param uuid String 互动活动唯一标识
 *  @param userInfo Creator  创建者的信息
 *
 * */
data class EndInteractionRequest(
        val conferenceId: String?,
        val customerCode: String?,
        val tempConfId: String?,
        val uuid: String?,
        val userInfo: Creator?
)
