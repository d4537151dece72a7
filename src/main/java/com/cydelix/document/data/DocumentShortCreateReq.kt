package com.cydelix.document.data

/**
 * 创建短链接请求
 * @param originalUrl 原始链接
 */
data class DocumentShortCreateReq(
    val businessType: Int,
    val deployment: Int,
    val originalUrl: String,
    val extra: String,
    val uid: Long,
)
