/*
 * One page of quick-reply results built from GetMsgRepliesResponse: the response's nextId plus its
 * info converted to a MessageQuickReply.Item. The primary constructor is private, so pages come
 * only from a response.
 */
package com.velberia.kim.core.service.model

import com.velberia.kim.proto.kim.msg.v3.GetMsgRepliesResponse

import java.io.Serializable

class QuickReplyPage private constructor(
    private val nextId: Long,
    private val replyInfo: MessageQuickReply.Item
) : Serializable {



    fun getNextId(): Long {
        return nextId
    }

    fun getReplyInfo(): MessageQuickReply.Item {
        return replyInfo
    }

    constructor(response: GetMsgRepliesResponse) : this(
        nextId = response.nextId,
        replyInfo = MessageQuickReply.Item(response.info)
    )
}
