package com.cydelix.data

/**
 * 获取录播地址请求参数
 */
data class GetRecordUrlReq(
        val userId: Long,
        val tempConferenceId: String,
        val conferenceId: String,
        val isClientSupportAi: Int = 1
)
