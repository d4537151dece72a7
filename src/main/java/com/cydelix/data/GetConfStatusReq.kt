package com.cydelix.data

/**
 * 获取会议状态请求参数
 */
data class GetConfStatusReq(
        val conferences: List<String>,
        val userId: Long
)
