package com.cydelix.data

/**
 * 获取模版详情请求
 */
data class TemplateDetailReq(
    val user: UserInfo,
    val id:Long //模板ID
)
