package com.velberia.kim.core.repository

import com.velberia.kim.core.KIMDependencies
import com.velberia.kim.core.api.ErrorCode
import com.velberia.kim.core.api.callback.IOperationCallback
import com.velberia.kim.core.db.CoreDatabase
import com.velberia.kim.core.db.scheduler.DbModificationScheduler
import com.velberia.kim.core.model.KIMMessage
import com.velberia.kim.core.model.ws.WebSocketMsgModel
import com.velberia.kim.core.model.ws.WebSocketOrderMsgModel
import com.velberia.kim.core.repository.cmd.BoxAbstractContentMessageHandler
import com.velberia.kim.core.repository.cmd.BoxCommandMessageHandler
import com.velberia.kim.core.repository.cmd.ChatCommandMessageHandler
import com.velberia.kim.core.repository.cmd.CommandMessageHandlerManager
import com.velberia.kim.core.repository.cmd.MessageQuickReplyHandler
import com.velberia.kim.core.repository.cmd.MessageReadStatusHandler
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.utils.KIMThreadManager

/**
 * Takes what the socket pushes: a command frame (op type 402) goes to the command handler of its
 * target, and one no handler takes is handed on as it is; any other frame is a chat message, stored
 * (a message already stored keeps its row) and handed on as a KIMMessage.
 */
class MsgRepository private constructor(private val database: CoreDatabase) {

    interface NewMsgHandleCallback {
        fun onMessage(message: KIMMessage?)

        fun onOrderMessage(msgModel: WebSocketOrderMsgModel?)
    }

    private val commandHandlers = CommandMessageHandlerManager().apply {
        registerHandler(1, ChatCommandMessageHandler(database))
        registerHandler(2, BoxCommandMessageHandler(database))
        registerHandler(4, MessageReadStatusHandler(database))
        registerHandler(6, MessageQuickReplyHandler(database))
        registerHandler(7, BoxAbstractContentMessageHandler(database))
    }

    fun handleNewMsg(msgType: Long, body: ByteArray?, callback: NewMsgHandleCallback) {
        if (body == null || body.isEmpty()) {
            return
        }
        if (msgType == OP_TYPE_COMMAND) {
            val order = WebSocketOrderMsgModel(body)
            if (!commandHandlers.handle(order, callback)) {
                callback.onOrderMessage(order)
            }
            return
        }
        val model = WebSocketMsgModel(body)
        val receiver = model.receiver?.bizUid ?: ""
        val entity = MsgRepositoryUtil.protoToMsgEntity(receiver, model.chatMsg, false)
        if (entity == null) {
            callback.onMessage(null)
            return
        }
        DbModificationScheduler.getInstance().postAwait("handleNewMsg") {
            val dao = database.msgDao()
            dao.findMsg(entity.chatId, entity.msgId)?.let { entity.id = it.id }
            entity.id = dao.insert(entity)
        }
        callback.onMessage(KIMMessage(receiver, entity))
    }

    /** A page of the chat's stored messages before startMsgSeq (the newest page when it is 0), oldest first. */
    fun getHistoryMessagesFromLocal(
        assumerId: String, userId: String, chatId: String?, pageSize: Int, startMsgSeq: Long,
        callback: IResultCallback<List<KIMMessage>?>?
    ) {
        KIMThreadManager.getInstance().diskReadExecutor?.execute("getHistoryMessagesFromLocal") {
            val dao = database.msgDao()
            val ids = dao.listIdsBefore(chatId, startMsgSeq, pageSize).asReversed()
            callback?.onSuccess(KIMMessage.fromEntities(assumerId, dao.getMsgsByIds(ids)))
        }
    }

    /** The chat's stored messages created from beginMsgTime to endMsgTime (open-ended when it is 0), oldest first. */
    fun getHistoryMessagesByRange(
        assumerId: String, userId: String, chatId: String, beginMsgTime: Long, endMsgTime: Long,
        callback: IResultCallback<List<KIMMessage>?>?
    ) {
        KIMThreadManager.getInstance().diskReadExecutor?.execute("getHistoryMessagesByRange") {
            val dao = database.msgDao()
            callback?.onSuccess(KIMMessage.fromEntities(assumerId, dao.getMsgsByIds(dao.listIdsBetween(chatId, beginMsgTime, endMsgTime))))
        }
    }

    /** Removes one stored message by its row id; true when a row was removed. */
    fun deleteLocalMsg(assumerId: String, userId: String, localMsgId: Long, callback: IResultCallback<Boolean?>?) {
        DbModificationScheduler.getInstance().postToUrgentQueue("deleteLocalMsg") {
            callback?.onSuccess(database.msgDao().deleteById(localMsgId) > 0)
        }
    }

    /** Cancels the jobs that send a stored message (its uploads and the send job), found by its row id. */
    fun cancelSendMediaMessage(id: Long, callback: IOperationCallback?) {
        KIMThreadManager.getInstance().diskReadExecutor?.execute("cancelSendMediaMessage") {
            val task = database.msgDao().getMsgById(id)?.let { database.taskJobDao().getByMsgId(it.getLocalId()) }
            if (task == null) {
                callback?.onError(ErrorCode("ParamError"))
                return@execute
            }
            task.jobIds.split(",").filter { it.isNotEmpty() }.forEach { KIMDependencies.jobManager.cancel(it) }
            callback?.onSuccess()
        }
    }

    /** Cancels an upload by the task id uploadMedia gave (its job's id). */
    fun cancelUploadMedia(taskId: String, callback: IOperationCallback?) {
        KIMDependencies.jobManager.cancel(taskId)
        callback?.onSuccess()
    }

    companion object {
        private const val OP_TYPE_COMMAND = 402L

        @Volatile
        private var instance: MsgRepository? = null

        /** One repository per database: a new database (next user) gets a new repository. */
        @JvmStatic
        fun getOrCreate(database: CoreDatabase): MsgRepository = synchronized(this) {
            instance?.takeIf { it.database === database }
                ?: MsgRepository(database).also { instance = it }
        }
    }
}
