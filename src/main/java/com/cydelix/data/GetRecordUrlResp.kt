package com.cydelix.data

/**
 * 获取录播地址响应参数
 */
data class GetRecordUrlResp(
        val replayUrl: String
)
