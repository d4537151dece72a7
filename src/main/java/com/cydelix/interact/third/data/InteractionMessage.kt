package com.cydelix.interact.third.data

/**
 * 互动透传数据消息
 */
data class InteractionMessage<T>(
    val bizType: Int,   // 业务类型
    val action: Int,    // 操作类型

    val seq: Long,      // 消息序列
    val from: UserInfo?,        // 消息发送者

    val to: UserInfo? = null,   // 消息接收者
    val content: T,   // 消息内容
    val extra: Extra     // 扩展信息
)
