/*
 * Generic immutable message envelope holding numeric identifiers, optional sender, receiver and
 * extra info, and a payload of type T.
 */
package com.sellelor.interaction.model

data class InteractionModel<T>(
    //view 类型
    val bizType: Int,
    val action:Int,
    //消息唯一编号
    val seq: Long,
    val from: UserInfo?,
    val to: UserInfo?,
    val extra: ExtraInfo?,
    val content: T,
    //问答消息 1过期失效，0有效
    val status: Int = 0
)
