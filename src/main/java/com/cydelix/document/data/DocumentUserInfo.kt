package com.cydelix.document.data

/**
 * 用户信息(目前仅用到userId)
 */
data class DocumentUserInfo(
    val userId: Long
)
