package com.cydelix.sdk.linkjoin.bean

/**
 * 请求中的用户信息
 */
data class ConfDataReqUserInfo(
    val userId:Long,
    val name:String?,
    val countryCode:String?,
    val mobile:String?,
    val email:String?,
)
