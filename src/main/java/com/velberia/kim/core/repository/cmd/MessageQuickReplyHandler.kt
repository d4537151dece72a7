/*
 * Stores quick-reply changes carried by order messages in each stored message's quickReply JSON.
 * handle keeps the message and callback in fields, then returns true without storing anything for
 * a virtual-user receiver. Otherwise it walks every operation: the message's JSON is parsed, items
 * with state 0 cancel a user's reply, and items with state 1 add one. saveQuickReply queues each
 * write on the regular database queue and posts a callback after it, so one command can produce
 * several callbacks or none.
 */
package com.velberia.kim.core.repository.cmd

import com.velberia.kim.core.db.CoreDatabase
import com.velberia.kim.core.db.entity.MsgEntity
import com.velberia.kim.core.db.scheduler.DbModificationScheduler
import com.velberia.kim.core.model.ws.WebSocketOrderMsgModel
import com.velberia.kim.core.model.ws.cmd.KIMCmdQuickReply
import com.velberia.kim.core.repository.MsgRepository
import com.velberia.kim.core.service.model.MessageQuickReply
import com.velberia.kim.core.utils.KIMJsonUtil
import com.velberia.kim.core.utils.KIMThreadManager
import com.velberia.kim.proto.kim.user.v3.IdentityType
import com.norvavio.woa.lib.utils.JsonUtil

/**
 * 快速回复 Quick reply 的入库
 *
 */
internal class MessageQuickReplyHandler(private val database: CoreDatabase) : ICommandMessageHandler {

    /**
     * These fields are overwritten on each handle call. saveQuickReply reads them and copies them
     * into locals before queuing its job.
     */
    private var model: WebSocketOrderMsgModel? = null
    private var callback: MsgRepository.NewMsgHandleCallback? = null

    override fun handle(
        webSocketMsgModel: WebSocketOrderMsgModel,
        callback: MsgRepository.NewMsgHandleCallback?
    ): Boolean {
        model = webSocketMsgModel
        this.callback = callback
        // Without a quickReply payload, false is returned and nothing is stored, although the
        // fields above are already set.
        val quickReply = webSocketMsgModel.quickReply ?: return false
        val receiver = webSocketMsgModel.receiver
        // This path returns true, unlike every other path, and stores nothing.
        if (receiver?.type == IdentityType.IDENTITY_TYPE_VIRTUAL_USER) { // 虚拟用户不存表情
            return true
        }
        applyReply(quickReply)
        return false
    }

    private fun applyReply(quickReply: KIMCmdQuickReply) {
        if (quickReply.operations.isEmpty()) {
            return
        }
        for (operation in quickReply.operations) {
            // If a message is not stored locally, only this operation is skipped and the
            // remaining operations in this command still apply.
            val msgEntity = database.msgDao().getMsgByMsgId(quickReply.chatId, operation.msgId) ?: continue
            // The stored JSON is parsed again for each operation. A null parse result starts from
            // an empty MessageQuickReply.
            var reply: MessageQuickReply = KIMJsonUtil.fromJson(msgEntity.quickReply, MessageQuickReply::class.java) ?: MessageQuickReply()
            for (item in operation.items) {
                // Item states other than 0 and 1 are ignored.
                if (item.state == 0) {
                    cancelReply(msgEntity, reply, operation.replyId, item)
                } else if (item.state == 1) {
                    addQuickReplyUser(msgEntity, reply, operation.replyId, item)
                }
            }
        }
    }

    /**
     * 取消回复
     */
    private fun cancelReply(msgEntity: MsgEntity, reply: MessageQuickReply, replyId: Long, item: KIMCmdQuickReply.ReplyItem) {
        if (reply.items.isEmpty()) {
            return
        }
        // Only the first item with a matching replyId is changed.
        reply.items.firstOrNull { it.getReplyId() == replyId }?.let {
            if (it.getUsers().isEmpty()) {
                return
            }
            // The users list is cast to MutableList. Every entry for the user with a createTime
            // not later than the cancel's is removed. For example, an entry created at 100 is
            // removed by a cancel at 120 but kept for a cancel at 90. total drops by one even when
            // several entries go.
            if ((it.getUsers() as MutableList).removeAll { user ->
                    user.getUserId() == item.userId && user.getCreateTime() <= item.createTime
                }) {
                it.setTotal(it.getTotal() - 1)
            }
            // An item with no users left is removed. If no items remain, saveQuickReply stores
            // null.
            if (it.getUsers().isEmpty()) {
                reply.items.remove(it)
            }
            // The reply is saved whenever a matching item with users was found, even when no user
            // was removed.
            saveQuickReply(msgEntity, reply)
        }
    }

    /**
     * 添加回复
     */
    private fun addQuickReplyUser(msgEntity: MsgEntity, reply: MessageQuickReply, replyId: Long, item: KIMCmdQuickReply.ReplyItem) {
        val replyItem = reply.items.firstOrNull { it.getReplyId() == replyId }
        if (replyItem != null) {
            // A known user only gets a newer createTime in memory. This branch does not call
            // saveQuickReply itself.
            val user = replyItem.getUsers().firstOrNull { item.userId == it.getUserId() }
            if (user != null) {
                if (item.createTime > user.getCreateTime()) {
                    user.setCreateTime(item.createTime)
                }
            } else {
                (replyItem.getUsers() as MutableList).add(MessageQuickReply.User(item.userId, item.createTime))
                replyItem.setTotal(replyItem.getTotal() + 1)
                saveQuickReply(msgEntity, reply)
            }
        } else {
            // A new item starts with total 1 and takes its createTime from the first user added to
            // it.
            val i = MessageQuickReply.Item(
                replyId,
                item.createTime,
                arrayListOf(),
                1
            )
            (i.getUsers() as MutableList).add(MessageQuickReply.User(item.userId, item.createTime))
            reply.items.add(i)
            saveQuickReply(msgEntity, reply)
        }
    }


    /**
     * 存储表情列表
     * @param msgEntity 消息entity
     * @param reply 处理完成的表情列表
     */
    private fun saveQuickReply(msgEntity: MsgEntity, reply: MessageQuickReply) {
        // An empty item list is stored as null rather than as JSON.
        val replyJson = if (reply.items.isEmpty()) null else JsonUtil.toJson(reply)
        // The local copies pin this job to the current model and callback, even if a later handle
        // call replaces the fields before the job runs.
        val model = model
        val callback = callback
        DbModificationScheduler.getInstance().post("updateMessageQuickReply") {
            database.msgDao().updateQuickReply(msgEntity.chatId ?: "", msgEntity.msgId ?: "", replyJson)
            if (model != null && callback != null) {
                // The callback is posted only after updateQuickReply has run in the queued job,
                // and only when both model and callback are non-null.
                KIMThreadManager.getInstance().diskCallbackExecutor?.post("updateMessageQuickReply") {
                    callback.onOrderMessage(model)
                }
            }
        }
    }

    companion object
}
