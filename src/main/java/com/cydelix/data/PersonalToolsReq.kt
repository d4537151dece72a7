package com.cydelix.data

/**
 *  @des个人工具请求参数
 *  @param userId 当前登录用户的ID
 */
data class PersonalToolsReq(
    val userId: Long,
    val customerCode: String? = null
)
