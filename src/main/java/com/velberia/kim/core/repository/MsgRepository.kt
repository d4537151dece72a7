/*
 * Routes socket frames, serves message history and forwards the client's message operations to the
 * server. In handleNewMsg a command frame goes to commandHandlers and never reaches the message
 * table; a chat frame becomes a MsgEntity, is written through DbModificationScheduler and only
 * then reaches the callback. History comes from the message table on the disk-read executor, or
 * from the server on the default executor, where store writes each page before it is handed back
 * sorted by seq. Sending is delegated to MsgSendRep. The other server calls go through
 * KIMRequestService, with answers adapted by invoke or onDisk. getOrCreate keeps one repository
 * for the current database.
 */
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
import com.velberia.kim.core.api.KIMCoreMergeMessages
import com.velberia.kim.core.api.KIMCoreMessage
import com.velberia.kim.core.api.KIMCoreQuickReplyRequest
import com.velberia.kim.core.api.KIMCoreMessageQuickReply
import com.velberia.kim.core.api.content.KIMCoreMergeForwardMessage
import com.velberia.kim.core.db.entity.MsgEntity
import com.velberia.kim.core.jobs.transmission.UploadMediaJob
import com.velberia.kim.core.jobs.transmission.UploadModel
import com.velberia.kim.core.model.KIMMergeMessages
import com.velberia.kim.core.model.KIMMsgReadStatus
import com.velberia.kim.core.model.KIMMessageQuickReply
import com.velberia.kim.core.repository.callback.IMediaUploadCallback
import com.velberia.kim.core.repository.callback.ISendMediaMsgCallback
import com.velberia.kim.core.repository.callback.ISendMsgCallback
import com.velberia.kim.core.service.KIMService
import com.velberia.kim.core.service.http.CommonResult
import com.velberia.kim.core.service.http.KIMRequestService
import com.velberia.kim.core.service.model.ForwardBatchResult
import com.velberia.kim.core.service.model.Messages
import com.velberia.kim.core.service.model.MsgModel
import com.velberia.kim.core.service.model.MsgReadStatus
import com.velberia.kim.core.service.model.QuickReplyPage
import com.velberia.kim.core.utils.KIMMessageUtil
import com.norvavio.woa.lib.jobmanager.CommonResult as JobCommonResult
import com.norvavio.woa.lib.jobmanager.JobCallback
import java.io.File
import com.velberia.kim.core.api.callback.IResultCallback as ClientCallback

/**
 * Takes what the socket pushes: a command frame (op type 402) goes to the command handler of its
 * target, and one no handler takes is handed on as it is; any other frame is a chat message, stored
 * (a message already stored keeps its row) and handed on as a KIMMessage.
 */
class MsgRepository private constructor(private val database: CoreDatabase) {

    /**
     * The repository's callback for incoming frames; it is also given to the command handlers, so
     * they may call it themselves.
     */
    interface NewMsgHandleCallback {
        /**
         * Gets null when the frame's chat message could not be turned into an entity, and nothing
         * was stored in that case.
         */
        fun onMessage(message: KIMMessage?)

        /**
         * Gets the command frames whose handler lookup reported false, unchanged.
         */
        fun onOrderMessage(msgModel: WebSocketOrderMsgModel?)
    }

    /**
     * Command handlers keyed by the number the manager matches a command's target against; each
     * works on this repository's database.
     */
    private val commandHandlers = CommandMessageHandlerManager().apply {
        registerHandler(1, ChatCommandMessageHandler(database))
        registerHandler(2, BoxCommandMessageHandler(database))
        registerHandler(4, MessageReadStatusHandler(database))
        registerHandler(6, MessageQuickReplyHandler(database))
        registerHandler(7, BoxAbstractContentMessageHandler(database))
    }

    /**
     * A null or empty body returns at once, and neither callback method is called. Command frames
     * return before any message-table work.
     */
    fun handleNewMsg(msgType: Long, body: ByteArray?, callback: NewMsgHandleCallback) {
        if (body == null || body.isEmpty()) {
            return
        }
        // msgType is compared with OP_TYPE_COMMAND (402); every other value is parsed as a chat
        // message frame.
        if (msgType == OP_TYPE_COMMAND) {
            val order = WebSocketOrderMsgModel(body)
            if (!commandHandlers.handle(order, callback)) {
                callback.onOrderMessage(order)
            }
            return
        }
        val model = WebSocketMsgModel(body)
        val receiver = model.receiver?.bizUid ?: ""
        // A frame with no receiver uses an empty receiver id, both for the entity and for the
        // KIMMessage handed on.
        val entity = MsgRepositoryUtil.protoToMsgEntity(receiver, model.chatMsg, false)
        if (entity == null) {
            callback.onMessage(null)
            return
        }
        // postAwait blocks this thread until the write finishes, so the KIMMessage handed on
        // carries the id that insert returned. Lookup and insert run in one scheduled block, so
        // they stay together in the scheduler's order of writes.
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
        // Runs on the disk-read executor, and the callback is called from that thread. When the
        // executor is absent nothing runs and the callback is never called.
        KIMThreadManager.getInstance().diskReadExecutor?.execute("getHistoryMessagesFromLocal") {
            val dao = database.msgDao()
            // asReversed flips the order listIdsBefore gives without copying. Ids 30, 29, 28
            // become 28, 29, 30, which is the oldest-first order promised above.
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
            // Two queries: the ids in the time range first, then their rows.
            callback?.onSuccess(KIMMessage.fromEntities(assumerId, dao.getMsgsByIds(dao.listIdsBetween(chatId, beginMsgTime, endMsgTime))))
        }
    }

    /** Removes one stored message by its row id; true when a row was removed. */
    fun deleteLocalMsg(assumerId: String, userId: String, localMsgId: Long, callback: IResultCallback<Boolean?>?) {
        // Goes on the scheduler's urgent queue, and the callback runs there. The result is true
        // only when deleteById reports at least one row, so an unknown id gives false rather than
        // an error.
        DbModificationScheduler.getInstance().postToUrgentQueue("deleteLocalMsg") {
            callback?.onSuccess(database.msgDao().deleteById(localMsgId) > 0)
        }
    }

    /** Cancels the jobs that send a stored message (its uploads and the send job), found by its row id. */
    fun cancelSendMediaMessage(id: Long, callback: IOperationCallback?) {
        KIMThreadManager.getInstance().diskReadExecutor?.execute("cancelSendMediaMessage") {
            // Two lookups: the row id finds the message, and the message's local id finds its task
            // row. If either is missing, the caller gets ParamError.
            val task = database.msgDao().getMsgById(id)?.let { database.taskJobDao().getByMsgId(it.getLocalId()) }
            if (task == null) {
                callback?.onError(ErrorCode("ParamError"))
                return@execute
            }
            // jobIds is a comma-separated list, and empty pieces are skipped: "a,,b," cancels a
            // and b. onSuccess follows the cancel calls, whatever each of them did.
            task.jobIds.split(",").filter { it.isNotEmpty() }.forEach { KIMDependencies.jobManager.cancel(it) }
            callback?.onSuccess()
        }
    }

    /** Cancels an upload by the task id uploadMedia gave (its job's id). */
    fun cancelUploadMedia(taskId: String, callback: IOperationCallback?) {
        // Runs on the caller's thread, and success is reported without checking whether a job with
        // that id existed.
        KIMDependencies.jobManager.cancel(taskId)
        callback?.onSuccess()
    }

    // ---- the server's side: sending goes through MsgSendRep, the rest through the KIM HTTP service

    private val sendRep by lazy { MsgSendRep(database) }
    /**
     * A getter, so every use asks KIMRequestService for its current instance.
     */
    private val request: KIMRequestService get() = KIMRequestService.getInstance()

    /**
     * Text and other non-media messages; the send path and its callbacks belong to MsgSendRep.
     */
    fun sendMessage(message: KIMCoreMessage, callback: ISendMsgCallback?) = sendRep.sendMessage(message, callback)

    /** An image, sent with its cover as the thumbnail. */
    fun sendMedia(message: KIMCoreMessage, file: File, cover: File?, callback: ISendMediaMsgCallback?) =
        sendRep.sendMediaImage(message, file, cover, callback)

    /** A video (its cover is taken from the file). */
    fun sendMediaByType(message: KIMCoreMessage, file: File, callback: ISendMediaMsgCallback?) =
        sendRep.sendMediaVideo(message, file, callback)

    /** A voice message or a file. */
    fun sendMediaDefault(message: KIMCoreMessage, file: File, callback: ISendMediaMsgCallback?) =
        sendRep.sendMedia(message, file, callback)

    /**
     * Several files with optional covers in one message, all passed on unchanged.
     */
    fun sendPicText(message: KIMCoreMessage, files: List<File>, covers: List<File>?, callback: ISendMediaMsgCallback?) =
        sendRep.sendMediaPicText(message, files, covers, callback)

    /**
     * Resends the stored message with this row id.
     */
    fun resendMedia(id: Long, callback: ISendMediaMsgCallback?) = sendRep.resendMessage(id, callback)

    /**
     * A null chatId is sent as an empty string and null msgIds as an empty list. Each message goes
     * to each target chat on its own.
     */
    fun forwardOneByOne(assumerId: String, chatId: String?, msgIds: List<String>?, toChatIds: List<String>,
                        callback: ClientCallback<MutableList<KIMCoreMergeForwardMessage.ForwardResult>?>?) =
        sendRep.forwardOneByOneMessage(assumerId, chatId ?: "", msgIds ?: emptyList(), toChatIds, forwardCallback(callback))

    /**
     * Like forwardOneByOne, but the messages travel as one merged forward.
     */
    fun forwardMergeMessages(assumerId: String, chatId: String?, msgIds: List<String>?, toChatIds: List<String>,
                             callback: ClientCallback<MutableList<KIMCoreMergeForwardMessage.ForwardResult>?>?) =
        sendRep.forwardMergeMessage(assumerId, chatId ?: "", msgIds ?: emptyList(), toChatIds, forwardCallback(callback))

    /**
     * The whole batch result becomes a one-element list. A failure is turned into an ErrorCode
     * through ErrorCode.create.
     */
    private fun forwardCallback(callback: ClientCallback<MutableList<KIMCoreMergeForwardMessage.ForwardResult>?>?) =
        object : IResultCallback<ForwardBatchResult> {
            override fun onSuccess(result: ForwardBatchResult) {
                callback?.onSuccess(mutableListOf(KIMCoreMergeForwardMessage.ForwardResult(result)))
            }

            override fun onError(result: CommonResult) {
                callback?.onError(ErrorCode.create(result))
            }
        }

    /** Stores the server's messages (a stored one keeps its row) and gives them back as read from the store. */
    private fun store(assumerId: String, msgs: List<MsgModel.ChatMsg>?): List<KIMMessage> {
        // mapNotNull drops server messages toMsgEntity cannot convert, so the result can be
        // shorter than the input; null input gives an empty list. The list returned is built from
        // the in-memory entities after the blocking write, each carrying the row id insert
        // returned; the rows are not read back.
        val entities = msgs.orEmpty().mapNotNull { MsgRepositoryUtil.toMsgEntity(assumerId, it, false, false) }
        DbModificationScheduler.getInstance().postAwait("storeCloudMsgs") {
            val dao = database.msgDao()
            entities.forEach { entity ->
                dao.findMsg(entity.chatId, entity.msgId)?.let { entity.id = it.id }
                entity.id = dao.insert(entity)
            }
        }
        return KIMMessage.fromEntities(assumerId, entities)
    }

    /**
     * Runs block on the disk-read executor and reports its value. When that executor is absent,
     * the caller gets taskDenied instead of silence.
     */
    private fun <T> onDisk(tag: String, callback: IResultCallback<T>?, block: () -> T) {
        val executor = KIMThreadManager.getInstance().diskReadExecutor
        if (executor == null) {
            callback?.onError(CommonResult.taskDenied())
            return
        }
        executor.execute(tag) { callback?.onSuccess(block()) }
    }

    /**
     * Adapts a service callback to a repository callback: a result is passed through convert, and
     * an error is forwarded unchanged.
     */
    private fun <R, T> invoke(callback: IResultCallback<T>?, convert: (R) -> T): KIMService.InvokeCallback<R> = object : KIMService.InvokeCallback<R> {
        override fun onResult(data: R) {
            callback?.onSuccess(convert(data))
        }

        override fun onError(error: CommonResult) {
            callback?.onError(error)
        }
    }

    /** A page of the chat's messages from the server, older than startMsgSeq (the newest when it is 0), oldest first. */
    fun getHistoryMessagesFromCloud(assumerId: String, userId: String, chatId: String?, pageSize: Int, startMsgSeq: Long,
                                    callback: IResultCallback<List<KIMMessage>?>?) =
        pageFromCloud(assumerId, chatId, pageSize, ORDER_DESC, startMsgSeq, callback)

    /** The server's page when it answers, else the stored one. */
    fun getHistoryMessages(assumerId: String, userId: String, chatId: String?, pageSize: Int, startMsgSeq: Long,
                           callback: IResultCallback<List<KIMMessage>?>?) =
        pageFromCloud(assumerId, chatId, pageSize, ORDER_DESC, startMsgSeq, object : IResultCallback<List<KIMMessage>?> {
            // The server's page is passed on as it is.
            override fun onSuccess(result: List<KIMMessage>?) {
                callback?.onSuccess(result)
            }

            // Any server error falls back to the stored page from the same startMsgSeq. The
            // original error is not passed on.
            override fun onError(result: CommonResult) {
                getHistoryMessagesFromLocal(assumerId, userId, chatId, pageSize, startMsgSeq, callback)
            }
        })

    /** A page newer than startMsgSeq, oldest first. */
    fun getHistoryMessagesForward(assumerId: String, userId: String, chatId: String?, pageSize: Int, startMsgSeq: Long,
                                  callback: IResultCallback<List<KIMMessage>?>?) =
        pageFromCloud(assumerId, chatId, pageSize, ORDER_ASC, startMsgSeq, callback)

    /**
     * getChatMessageList returns its page directly, so this runs on the default executor rather
     * than the caller's thread. When that executor is absent, nothing runs and the callback is
     * never called.
     */
    private fun pageFromCloud(assumerId: String, chatId: String?, pageSize: Int, order: Int, startSeq: Long,
                              callback: IResultCallback<List<KIMMessage>?>?) {
        KIMThreadManager.getInstance().defaultExecutor?.execute("getHistoryMessagesFromCloud") {
            val page = request.getChatMessageList(assumerId, chatId, pageSize, order, startSeq)
            // A null page gives an unknown error, and nothing is stored.
            if (page == null) {
                callback?.onError(CommonResult.unknown())
                return@execute
            }
            // Sorting by seqNum makes both orders oldest first. With ORDER_DESC the server's 50,
            // 49, 48 are handed on as 48, 49, 50.
            callback?.onSuccess(store(assumerId, page.msgs).sortedBy { it.seqNum })
        }
    }

    /** A page by position, older than startPos (the newest when it is 0); mode is the caller's paging mode, not sent. */
    fun getHistoryMessagesPos(assumerId: String, userId: String, chatId: String?, pageSize: Int, startPos: Long, mode: Int,
                              callback: IResultCallback<List<KIMCoreMessage>?>?) =
        pageByPos(assumerId, chatId, pageSize, ORDER_DESC, startPos, callback)

    /**
     * Same request as getHistoryMessagesPos; mode is not used here either.
     */
    fun getHistoryMessagesFromCloudPos(assumerId: String, userId: String, chatId: String?, pageSize: Int, startPos: Long, mode: Int,
                                       callback: IResultCallback<List<KIMCoreMessage>?>?) =
        pageByPos(assumerId, chatId, pageSize, ORDER_DESC, startPos, callback)

    /**
     * ORDER_ASC, so the page is newer than startPos.
     */
    fun getHistoryMessagesForwardPos(assumerId: String, userId: String, chatId: String?, pageSize: Int, startPos: Long, mode: Int,
                                     callback: IResultCallback<List<KIMCoreMessage>?>?) =
        pageByPos(assumerId, chatId, pageSize, ORDER_ASC, startPos, callback)

    /**
     * Same flow as pageFromCloud, but asks by position and wraps each stored message in a
     * KIMCoreMessage after sorting by seqNum.
     */
    private fun pageByPos(assumerId: String, chatId: String?, pageSize: Int, order: Int, startPos: Long,
                          callback: IResultCallback<List<KIMCoreMessage>?>?) {
        KIMThreadManager.getInstance().defaultExecutor?.execute("getHistoryMessagesPos") {
            val page: Messages? = request.getChatMessagePosList(assumerId, chatId, pageSize, order, startPos)
            if (page == null) {
                callback?.onError(CommonResult.unknown())
                return@execute
            }
            callback?.onSuccess(store(assumerId, page.msgs).sortedBy { it.seqNum }.map { KIMCoreMessage(it) })
        }
    }

    /**
     * The message from the server is stored on the disk-read executor before it reaches the
     * callback.
     */
    fun getMessage(assumerId: String, chatId: String?, msgId: String?, callback: IResultCallback<KIMMessage>?) =
        request.getMessage(assumerId, chatId, msgId, object : KIMService.InvokeCallback<MsgModel.ChatMsg> {
            override fun onResult(data: MsgModel.ChatMsg) {
                onDisk("getMessage", callback) { store(assumerId, listOf(data)).first() }
            }

            override fun onError(error: CommonResult) {
                callback?.onError(error)
            }
        })

    /**
     * The ids are sent as one comma-joined string, and null ids send an empty one. The messages
     * returned are stored before they are handed on.
     */
    fun getBatchMsgs(assumerId: String, chatId: String?, msgIds: List<String>?, callback: IResultCallback<List<KIMMessage>?>?) =
        request.getBatchMessages(assumerId, chatId, msgIds.orEmpty().joinToString(","), object : KIMService.InvokeCallback<Messages> {
            override fun onResult(data: Messages) {
                onDisk("getBatchMsgs", callback) { store(assumerId, data.msgs) }
            }

            override fun onError(error: CommonResult) {
                callback?.onError(error)
            }
        })

    /**
     * Null or non-numeric ids are sent as 0. The recalled message the server returns replaces the
     * stored row through store.
     */
    fun recallMessage(assumerId: String, msgId: String?, chatId: String?, callback: IResultCallback<KIMMessage>?) =
        request.recallMessage(assumerId, chatId?.toLongOrNull() ?: 0L, msgId?.toLongOrNull() ?: 0L, object : KIMService.InvokeCallback<MsgModel.ChatMsg> {
            override fun onResult(data: MsgModel.ChatMsg) {
                onDisk("recallMessage", callback) { store(assumerId, listOf(data)).first() }
            }

            override fun onError(error: CommonResult) {
                callback?.onError(error)
            }
        })

    /**
     * Fetches one merged forward a page of MERGE_PAGE (50) at a time. A null chatId is sent as 0
     * to the server and as an empty string to the adapter callback.
     */
    fun getForwardMergeMessages(assumerId: String, chatId: String?, msgId: String?, forwardMsgId: String?,
                                callback: IResultCallback<KIMCoreMergeMessages?>?) =
        request.getForwardMergeMessages(assumerId, chatId?.toLongOrNull() ?: 0L, msgId, MERGE_PAGE, forwardMsgId ?: "",
            GetForwardMergeMessagesByHttpCallback(object : IResultCallback<KIMMergeMessages> {
                override fun onSuccess(result: KIMMergeMessages) {
                    callback?.onSuccess(KIMCoreMergeMessages(result))
                }

                override fun onError(result: CommonResult) {
                    callback?.onError(result)
                }
            }, chatId ?: ""))

    /** Tells the server the chat is read up to its newest message, then clears the stored unread count. */
    fun clearChatUnreadCountBy(assumerId: String, chatId: String?, callback: IResultCallback<Boolean?>?) {
        // The chat's latestSeq is read on the disk-read executor before the acknowledgement; an
        // unknown chat acknowledges seq 0. The stored count is cleared only when the server
        // answers true, and postAwait finishes that write before the result reaches the callback.
        KIMThreadManager.getInstance().diskReadExecutor?.execute("clearChatUnreadCountBy") {
            val chat = database.chatDao().getChatEntity(assumerId, chatId ?: "")
            request.ackChatRead(assumerId, chatId?.toLongOrNull() ?: 0L, chat?.latestSeq ?: 0L, invoke<Boolean, Boolean?>(callback) { ok ->
                if (ok) DbModificationScheduler.getInstance().postAwait("clearUnread") { database.chatDao().updateUnreadCount(assumerId, chatId ?: "", 0) }
                ok
            })
        }
    }

    /**
     * Null ids are sent as 0 and null params as an empty map. The server's boolean is passed on
     * unchanged.
     */
    fun updateCardMessageAction(assumerId: String, chatId: String?, msgId: String?, params: Map<String, String>?, callback: IResultCallback<Boolean?>?) =
        request.updateCardMessageAction(assumerId, chatId?.toLongOrNull() ?: 0L, msgId?.toLongOrNull() ?: 0L, params ?: emptyMap(), invoke<Boolean, Boolean?>(callback) { it })

    /** The message ids come as the client gives them (text) or as a pending task kept them. */
    fun updateMsgReadStatus(assumerId: String, chatId: String?, msgIds: List<*>?, callback: IResultCallback<Boolean>?) =
        request.updateMsgReadStatus(assumerId, chatId?.toLongOrNull() ?: 0L, msgIds.orEmpty().mapNotNull { it?.toString()?.toLongOrNull() }, invoke<Any?, Boolean>(callback) { true })

    /** One page of who read the message (or, when onlyNeedAvatar, the page of its readers for the avatars). */
    fun getMessageReadMembers(chatId: String, msgId: String?, userId: String?, offset: Int, pageSize: Int, onlyNeedAvatar: Boolean,
                              callback: IResultCallback<KIMCoreMessage.KIMCoreMessageReadStatus?>?) =
        request.getMessageReadMembers(userId, chatId.toLongOrNull() ?: 0L, msgId?.toLongOrNull() ?: 0L, pageSize, offset, onlyNeedAvatar,
            invoke<MsgReadStatus?, KIMCoreMessage.KIMCoreMessageReadStatus?>(callback) { status ->
                status?.let { KIMMsgReadStatus(it) }?.let { KIMCoreMessage.KIMCoreMessageReadStatus(it.total, it.unread, it.isRead, it.bizUids) }
            })

    /**
     * The server's download URL is passed on unchanged.
     */
    fun getMediaDownloadUrl(chatId: String?, assumerId: String?, token: String?, key: String?, callback: IResultCallback<String?>?) =
        request.getMediaDownloadUrl(chatId, assumerId, token, key, invoke<String?, String?>(callback) { it })

    /**
     * Sends a quick reply to the message, or removes one when body.isAdd is false.
     */
    fun messageQuickReply(assumerId: String, chatId: String?, msgId: String?, body: KIMCoreQuickReplyRequest.Body?,
                          callback: IResultCallback<KIMCoreQuickReplyRequest.Result?>?) {
        // Without a body no request is made, and the caller gets ParamError.
        if (body == null) {
            callback?.onError(CommonResult("ParamError", "no reply"))
            return
        }
        request.messageQuickReply(assumerId, chatId?.toLongOrNull() ?: 0L, msgId?.toLongOrNull() ?: 0L, body.replyId, body.replyCid, body.isAdd,
            MessageQuickReplyByHttpCallback(invoke<KIMCoreQuickReplyRequest.Result, KIMCoreQuickReplyRequest.Result?>(callback) { it }))
    }

    /**
     * Pages the message's quick replies from body.nextPageId. The result pairs the next page id
     * with the page's reply info.
     */
    fun getMessageQuickReplies(assumerId: String, chatId: String?, msgId: String?, body: KIMCoreQuickReplyRequest.PageBody?,
                               callback: IResultCallback<KIMCoreQuickReplyRequest.PageResult?>?) {
        // Without a page body no request is made, and the caller gets ParamError.
        if (body == null) {
            callback?.onError(CommonResult("ParamError", "no page"))
            return
        }
        request.getMessageQuickReplies(assumerId, chatId?.toLongOrNull() ?: 0L, msgId?.toLongOrNull() ?: 0L, body.replyId, body.nextPageId, body.count, body.desc,
            invoke<QuickReplyPage, KIMCoreQuickReplyRequest.PageResult?>(callback) { page ->
                KIMCoreQuickReplyRequest.PageResult(page.getNextId(), KIMCoreMessageQuickReply.Item(KIMMessageQuickReply.Item(page.getReplyInfo())))
            })
    }

    /** Uploads a file by itself (no message); the answer is the id of its upload job, which cancelUploadMedia takes. */
    fun uploadMedia(path: String, sourceType: String, uploadType: Int, callback: IMediaUploadCallback?): String {
        // File.length() is 0 for a path that does not exist, and that 0 goes into the job as the
        // size.
        val file = File(path)
        // The job gets a fresh message id from KIMMessageUtil.
        val job = UploadMediaJob("", KIMMessageUtil.generateMessageId(), file.length(), sourceType, path, 100)
        // Adapts the job's callbacks. A null result becomes an unknown error, and a null store or
        // storeKey is passed on as an empty string.
        job.jobCallback = object : JobCallback<UploadModel?> {
            override fun onSuss(result: UploadModel?) {
                if (result == null) callback?.onError(CommonResult.unknown()) else callback?.onSuss(result.store ?: "", result.storeKey ?: "")
            }

            override fun onError(error: JobCommonResult) {
                callback?.onError(CommonResult(error.result, error.msg))
            }

            override fun onCancel() {
                callback?.onCanceled()
            }

            override fun onProgress(progress: Int) {
                callback?.onProgress(progress)
            }
        }
        // Adding a job writes its upload status, which the caller's (main) thread may not do.
        KIMThreadManager.getInstance().defaultExecutor?.execute("uploadMedia") { KIMDependencies.jobManager.add(job) }
        // The id is returned before the job is added, because the add runs later on the default
        // executor.
        return job.id
    }

    companion object {
        /**
         * The msgType that marks a command frame in handleNewMsg.
         */
        private const val OP_TYPE_COMMAND = 402L
        /**
         * Order values passed to the server's paged queries: 1 for older pages and 0 for newer
         * ones.
         */
        private const val ORDER_DESC = 1
        private const val ORDER_ASC = 0
        /**
         * Page size for reading a merged forward's messages.
         */
        private const val MERGE_PAGE = 50

        /**
         * Volatile so a repository created under the lock is seen by other threads.
         */
        @Volatile
        private var instance: MsgRepository? = null

        /** One repository per database: a new database (next user) gets a new repository. */
        @JvmStatic
        fun getOrCreate(database: CoreDatabase): MsgRepository = synchronized(this) {
            // Compared by identity: only the very same database object reuses the repository, and
            // any other replaces it. The synchronized block stops two threads from creating one at
            // the same time.
            instance?.takeIf { it.database === database }
                ?: MsgRepository(database).also { instance = it }
        }
    }
}
