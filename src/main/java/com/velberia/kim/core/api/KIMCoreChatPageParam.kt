package com.velberia.kim.core.api

import java.io.Serializable

/**
 * @param count 拉取条数
 * @param nextTime 下一页时间戳
 * @param hasStickied 是否包含置顶，默认包含
 */
data class KIMCoreChatPageParam @JvmOverloads constructor(
    var count: Int = 10,
    var nextTime: Long = 0L,
    var hasStickied: Boolean = true,
) : Serializable
