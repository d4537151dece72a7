package com.cydelix.document.data

/**
 * 短链接请求
 */
data class DocumentShortReq(
    val businessType: Int,
    val deployment: Int,
    val uid: Long,
)
