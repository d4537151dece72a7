package com.cydelix.data

/**
 * 查询服务器状态请求参数
 */
data class GetServerStatusReq(
        val pcode: String,
        val conferenceId: String,
        val cmsId: Int
)
