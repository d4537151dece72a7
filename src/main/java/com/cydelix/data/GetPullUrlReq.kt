package com.cydelix.data

/**
 * 直播地址请求参数
 */
data class GetPullUrlReq(
        val conferenceId: String,
        val userId: Long,
        val isTest: Int = 0
)
