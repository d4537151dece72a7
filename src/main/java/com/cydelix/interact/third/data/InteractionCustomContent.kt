package com.cydelix.interact.third.data

/**
 * 第三方自定义业务数据
 */
data class InteractionCustomContent(
    val iteractid: String?,         // 互动ID
    val data: String?,              // 第三方业务数据
    val destUsers: List<UserInfo>? = null,           // 信息发送目标列表
    val iconTips: String?,          // 提示语，可能为空
)
