package com.cydelix.data

/**
 * 服务器状态
 */
data class GetServerStatusResp(
    val serverStatus: Int? = null,
)
