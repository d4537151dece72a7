package com.cydelix.interact.third.data

/**
 * 结束互动时的业务数据
 */
data class InteractionEndContent(
    val iteractid: String?,         // 互动ID
)
