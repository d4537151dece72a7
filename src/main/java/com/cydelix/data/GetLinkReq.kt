package com.cydelix.data

/**
 * 获取链接请求参数
 */
data class GetLinkReq(
    val userId: Long,
    val conferenceId: String,
    val tempConferenceId: String
)
