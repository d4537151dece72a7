package com.cydelix.chat.bean

import com.cydelix.interact.UserInfo

/**
 * Generic over content, so one envelope carries every payload; T is fixed by whoever builds it.
 */
data class InteractionModel<T>(
    /*业务类型*/
    val bizType: Int,
    /*动作类型*/
    val action: Int,
    /*序列号*/
    val seq: Long,
    /*发消息的人*/
    val from: UserInfo?,
    /*消息接受人 群发是为空*/
    val to: UserInfo?,
    /*额外信息 isPrivate 表明是否是私聊*/
    val extra: ExtraInfo?,
    /*自定义扩展消息*/
    val content: T
)
