package com.cydelix.interact.third.data

/**
 * @param isPrivate 是否发起私密聊天(1-是  0-否)
 */
data class Extra(
        val isPrivate: Int
)
