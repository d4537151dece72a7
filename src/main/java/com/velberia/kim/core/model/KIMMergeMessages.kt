/*
 * Turns a forwarded merge-message response into the outer KIMMessage, its merged inner messages in
 * response order, and the next-page cursor as a string. Every entity is converted as already read
 * and as not being a chat's last message.
 */
package com.velberia.kim.core.model

import com.velberia.kim.core.repository.MsgRepositoryUtil
import com.velberia.kim.core.service.model.ForwardMergeMessages

class KIMMergeMessages(private val assumerId: String, forwardMsg: ForwardMergeMessages) {
    val message: KIMMessage
    val messages: MutableList<KIMMessage> = ArrayList()
    val nextMsgId: String

    init {
        val msgEntity =
            MsgRepositoryUtil.toMsgEntity(assumerId, forwardMsg.msg, isMeRead = true, isFromChatLastMsg = false)
        message = KIMMessage(assumerId, msgEntity)
        message.receiverBizUid = assumerId
        nextMsgId = forwardMsg.nextMsgId.toString()
        forwardMsg.msgs?.also {
            if (it.isNotEmpty()) {
                it.indices.forEach { index ->
                    val entity =
                        MsgRepositoryUtil.toMsgEntity("", it[index], isMeRead = true, isFromChatLastMsg = false)
                    messages.add(KIMMessage(assumerId, entity))
                }
            }
        }
    }
}
