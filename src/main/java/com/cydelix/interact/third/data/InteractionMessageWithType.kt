package com.cydelix.interact.third.data

/**
 * 封装一层数据，用来进行分类
 */
data class InteractionMessageWithType<T>(
    val data: InteractionMessage<T>,
    val type: Int = 1,  // 类型
)
