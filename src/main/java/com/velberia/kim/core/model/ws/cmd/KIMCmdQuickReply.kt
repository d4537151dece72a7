/*
 * Turns a serialized CmdMessageReply protobuf into a Serializable tree of quick-reply data: one
 * chat id holding a list of operations, each holding a list of reply items. The secondary
 * constructors copy the generated protobuf fields level by level, and parse is the entry point
 * that decodes the bytes and builds the whole tree in one pass.
 */
package com.velberia.kim.core.model.ws.cmd

import com.google.protobuf.ByteString
import com.velberia.kim.proto.kim.msg.v3.CmdMessageReply
import com.norvavio.woa.lib.wlog.WLog
import java.io.Serializable

class KIMCmdQuickReply(
    val chatId: String,
    val operations: List<ReplyOperation>
): Serializable {

    /**
     * Ids are turned into strings with toString, and each protobuf operation is mapped through the
     * ReplyOperation constructor, which maps its items the same way.
     */
    constructor(reply: CmdMessageReply) : this(
        reply.chatId.toString(),
        reply.infosList.map { ReplyOperation(it) }
    )

    class ReplyOperation(
        val msgId: String,
        val replyId: Long,
        val createTime: Long,
        val items: List<ReplyItem>
    ): Serializable {
        constructor(operation: com.velberia.kim.proto.kim.msg.v3.ReplyOperation) : this(
            operation.msgId.toString(),
            operation.replyId,
            operation.ctime,
            operation.itemsList.map { ReplyItem(it) }
        )
    }

    class ReplyItem(
        val userId: String,
        val createTime: Long,
        val replyCid: String,
        val state: Int
    ): Serializable {
        constructor(item: com.velberia.kim.proto.kim.msg.v3.ReplyItem) : this(
            item.userId,
            item.ctime,
            item.replyCid,
            item.state
        )
    }

    companion object {

        fun parse(string: ByteString?): KIMCmdQuickReply? {
            if (string == null) {
                return null
            }
            // Any exception from decoding or from building the tree is logged and turned into
            // null. Callers therefore get the same null for missing input and for malformed input.
            return try {
                val reply = CmdMessageReply.parseFrom(string)
                KIMCmdQuickReply(reply)
            } catch (e: Exception) {
                WLog.error(e.localizedMessage)
                null
            }
        }
    }
}
