/*
 * Wraps the outcome of a batch message forward: the messages that went through, each converted
 * from protobuf into a KIMMessage bound to the given assumerId, and one FailureDesc per failed
 * entry. The merge-forward and one-by-one responses are mapped the same way by their own
 * constructors, and the empty constructor gives a result with no messages and no failures.
 */
package com.velberia.kim.core.service.model

import com.velberia.kim.core.model.KIMMessage
import com.velberia.kim.core.repository.MsgRepositoryUtil
import com.velberia.kim.proto.kim.msg.v3.BatchForwardMergeMessagesResponse
import com.velberia.kim.proto.kim.msg.v3.BatchForwardMessageOneByOneResponse

/**
 * assumerId is not kept as a property; only the response constructors use it, to build each
 * message.
 */
class ForwardBatchResult(
    assumerId: String,
    val messages: List<KIMMessage>,
    val failedDescs: List<FailureDesc>
) {

    constructor() : this("", emptyList(), emptyList())

    constructor(assumerId: String, response: BatchForwardMergeMessagesResponse) : this(assumerId,
        response.msgsList
            .map {
                // Each proto message is first turned into an entity by
                // MsgRepositoryUtil.protoToMsgEntity for the same assumerId, then wrapped, keeping
                // the response order.
                KIMMessage(
                    assumerId,
                    MsgRepositoryUtil.protoToMsgEntity(
                        assumerId,
                        it,
                        false
                    )
                )
            },
        response.failChatsList
            .map { FailureDesc(it) })


    constructor(assumerId: String, response: BatchForwardMessageOneByOneResponse) : this(assumerId,
        response.msgsList
            .map {
                KIMMessage(
                    assumerId,
                    MsgRepositoryUtil.protoToMsgEntity(
                        assumerId,
                        it,
                        false
                    )
                )
            },
        response.failChatsList
            .map { FailureDesc(it) })

    /**
     * chatId and msgId are turned into strings with toString, so an id of 123 becomes "123";
     * errMsg is passed through as is.
     */
    class FailureDesc(val chatId: String, val msgId: String, val errMsg: String?) {
        constructor(desc: com.velberia.kim.proto.kim.msg.v3.FailureDesc) : this(
            desc.chatId.toString(),
            desc.msgId.toString(),
            desc.errMsg
        )
    }
}
