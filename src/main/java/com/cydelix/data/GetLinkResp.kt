package com.cydelix.data

/**
 * 获取链接响应参数
 */
data class GetLinkResp(
        val btplRole: List<BtplRole>?
)
