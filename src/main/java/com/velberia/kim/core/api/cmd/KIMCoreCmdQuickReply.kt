/*
 * Serializable form of a quick-reply command, built from a KIMCmdQuickReply as a chat id plus a
 * list of operations, each holding its reply items. The secondary constructors copy field for
 * field, and each level converts the level beneath it, so building the outer object converts the
 * whole tree in one pass.
 */
package com.velberia.kim.core.api.cmd

import com.velberia.kim.core.model.ws.cmd.KIMCmdQuickReply
import java.io.Serializable

/**
 * 快捷回复cmd
 *
 */
class KIMCoreCmdQuickReply(val chatId: String, val operations: List<ReplyOperation>): Serializable {
    /**
     * map builds a new list, so the result does not share the source's operations list.
     */
    constructor(quickReply: KIMCmdQuickReply): this(
        chatId = quickReply.chatId,
        operations = quickReply.operations.map { ReplyOperation(it) }
    )

    class ReplyOperation(
        val msgId: String,
        val replyId: Long,
        val createTime: Long,
        val items: List<ReplyItem>
    ): Serializable {
        constructor(operation: KIMCmdQuickReply.ReplyOperation): this(
            msgId = operation.msgId,
            replyId = operation.replyId,
            createTime = operation.createTime,
            items = operation.items.map { ReplyItem(it) }
        )
    }

    /**
     * Leaf of the tree; state is copied as a raw Int without any check.
     */
    class ReplyItem(
        val userId: String,
        val createTime: Long,
        val replyCid: String,
        val state: Int
    ): Serializable {
        constructor(item: KIMCmdQuickReply.ReplyItem): this(
            userId = item.userId,
            createTime = item.createTime,
            replyCid = item.replyCid,
            state = item.state
        )
    }
}
