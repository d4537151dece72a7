/*
 * Applies read-status commands that arrive over the socket to the stored message. handle queues
 * the work on the database modification scheduler and returns at once. The queued block merges the
 * command's read lists and unread count into the message's JSON read status inside a transaction.
 * Only after that write is the optional callback posted to the disk callback executor.
 */
package com.velberia.kim.core.repository.cmd

import com.velberia.kim.core.db.CoreDatabase
import com.velberia.kim.core.db.scheduler.DbModificationScheduler
import com.velberia.kim.core.model.KIMMsgReadStatus
import com.velberia.kim.core.model.ws.WebSocketOrderMsgModel
import com.velberia.kim.core.model.ws.cmd.KIMCmdReadStatus
import com.velberia.kim.core.repository.MsgRepository.NewMsgHandleCallback
import com.velberia.kim.core.utils.KIMThreadManager
import com.norvavio.woa.lib.utils.JsonUtil
import com.norvavio.woa.lib.wlog.WLog

/**
 * 消息已读信息的命令消息，当在线消息触发命令的时候，需要进行合并
 */
internal class MessageReadStatusHandler(private val database: CoreDatabase) :
    ICommandMessageHandler {
    override fun handle(
        webSocketMsgModel: WebSocketOrderMsgModel,
        callback: NewMsgHandleCallback?
    ): Boolean {
        // Returns false when the message carries no read-status command, so the caller can try
        // another handler; true only means the work was queued, not that the merge succeeded.
        val cmd = webSocketMsgModel.readStatus ?: return false

        DbModificationScheduler.getInstance()
            .post("msgReadStatus") {
                processReadStatus(cmd, this, callback, webSocketMsgModel)
            }
        return true
    }

    private fun processReadStatus(
        cmd: KIMCmdReadStatus,
        messageReadStatusHandler: MessageReadStatusHandler,
        callback: NewMsgHandleCallback?,
        webSocketMsgModel: WebSocketOrderMsgModel
    ) {
        WLog.info(TAG, "[msgRead],处理前的已读未读信息 KIMCmdReadStatus=$cmd")
        // Lookup, merge and update run in one transaction so that reading the stored JSON and
        // writing it back commit together.
        messageReadStatusHandler.database.runInTransaction { mergeReadStatus(messageReadStatusHandler, cmd) }
        callback?.let {
            // The callback fires only after the transaction returns, and is skipped when no disk
            // callback executor is available.
            KIMThreadManager.getInstance().diskCallbackExecutor?.post("msgReadStatus") {
                notifyCallback(callback, webSocketMsgModel)
            }
        }
    }

    private fun mergeReadStatus(handler: MessageReadStatusHandler, cmd: KIMCmdReadStatus) {
        // Nothing is written when the message is not stored locally or its read-status JSON cannot
        // be parsed.
        val entity = handler.database.msgDao().findMsg(cmd.chatId, cmd.msgId) ?: return
        val msgReadStatus = JsonUtil.fromJson(entity.readStatus, KIMMsgReadStatus::class.java) ?: return
        val targetMsgReadStatus = cmd.msgReadStatus

        // @人已读列表
        if (msgReadStatus.mentionReadUsers == null) {
            msgReadStatus.mentionReadUsers = targetMsgReadStatus?.mentionReadUsers
        } else {
            // Stored entries come first and incoming ones are appended after them; the read-user
            // list below follows the same rule.
            val mentionReadUsers: MutableList<String> = ArrayList()
            mentionReadUsers.addAll(msgReadStatus.mentionReadUsers!!)
            targetMsgReadStatus?.mentionReadUsers?.let { mentionReadUsers.addAll(it) }
            msgReadStatus.mentionReadUsers = mentionReadUsers.toList()
        }

        // 已读人列表
        if (msgReadStatus.readUsers == null) {
            msgReadStatus.readUsers = targetMsgReadStatus?.readUsers
        } else {
            val readList: MutableList<String> = ArrayList()
            readList.addAll(msgReadStatus.readUsers!!)
            targetMsgReadStatus?.readUsers?.let { readList.addAll(it) }
            msgReadStatus.readUsers = readList.toList()
        }

        //未读人数
        if (msgReadStatus.unread > targetMsgReadStatus!!.unread) {
            // Unread count keeps the smaller value, e.g. stored 5 and incoming 3 gives 3, while
            // incoming 7 leaves 5.
            msgReadStatus.unread = targetMsgReadStatus.unread
        }
        entity.readStatus = JsonUtil.toJson(msgReadStatus)
        WLog.info(TAG, "[msgRead],处理过后的已读未读信息=${entity.readStatus}")
        handler.database.msgDao().updateMsg(entity)
    }

    private fun notifyCallback(
        callback: NewMsgHandleCallback,
        webSocketMsgModel: WebSocketOrderMsgModel
    ) {
        callback.onOrderMessage(webSocketMsgModel)
    }

    companion object {
        private const val TAG = "MessageReadStatusHandler"
    }
}
