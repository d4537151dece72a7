/*
 * Wraps a KIMMergeMessages: keeps its next message id and converts the merged message and each
 * non-null inner message to KIMCoreMessage, in their original order.
 */
package com.velberia.kim.core.api

import com.velberia.kim.core.model.KIMMergeMessages
import java.io.Serializable

class KIMCoreMergeMessages(messages: KIMMergeMessages) : Serializable{
    val nextMsgId = messages.nextMsgId
    /**
     * 合并消息
     */
    val message = KIMCoreMessage(messages.message)
    /**
     * 消息里转换的消息
     */
    val mergeList = mutableListOf<KIMCoreMessage>()
    init {
        messages.messages.filterNotNull().forEach { mergeList.add(KIMCoreMessage(it)) }
    }
}
