package com.cydelix.degelate.base

/**
 * 成员的信息充当数据类
 *
 */
data class UserInfoData(
    val company: String = "",
    val department: String = "",
    val mobile: String = "",
    val mail: String = "",
    val position: String = ""
)
