/*
 * Applies a read order to a chat. The target id becomes the chat id and operationSeq becomes the
 * new read position. readLocalLastSeq queues a transaction with postToUrgentQueueAwait and uses
 * its result after that call returns. The transaction reads the previous last seq and then stores
 * the new one for the receiver's bizUid. Only after that is the callback posted to the disk
 * callback executor. handle returns false whether or not the message is a read.
 */
package com.velberia.kim.core.repository.cmd

import android.annotation.SuppressLint
import com.velberia.kim.core.KIMDependencies
import com.velberia.kim.core.db.CoreDatabase
import com.velberia.kim.core.db.scheduler.DbModificationScheduler
import com.velberia.kim.core.model.ws.WebSocketOrderMsgModel
import com.velberia.kim.core.repository.MsgRepository
import com.velberia.kim.core.utils.KIMThreadManager
import com.norvavio.woa.lib.wlog.WLog

/**
 * 收到read命令，处理会话的read消息同步
 */
@SuppressLint("WlogSensitiveDetectorError")
class ChatCommandMessageHandler(private val database: CoreDatabase) : ICommandMessageHandler {

    override fun handle(
        webSocketMsgModel: WebSocketOrderMsgModel,
        callback: MsgRepository.NewMsgHandleCallback?
    ): Boolean {
        when (webSocketMsgModel.isRead) {
            true -> {
                val chatId: String = webSocketMsgModel.targetId.toString()
                val seq = webSocketMsgModel.operationSeq

                // A receiver that is null, or has no bizUid, falls back to an empty string as the
                // first argument.
                readLocalLastSeq(webSocketMsgModel.receiver?.bizUid ?: "", chatId, seq)
                // The post happens even when callback is null; notifyCallback then does nothing.
                // The post is skipped only when the executor is null.
                KIMThreadManager.getInstance().diskCallbackExecutor?.post(
                    "ChatCommandMessageHandler#handle#${chatId}#${seq}"
                ) {
                    notifyCallback(callback, webSocketMsgModel)
                }
            }
            else -> {}
        }
        return false
    }

    private fun notifyCallback(
        callback: MsgRepository.NewMsgHandleCallback?,
        webSocketMsgModel: WebSocketOrderMsgModel
    ) {
        callback?.onOrderMessage(webSocketMsgModel)
    }

    private fun readLocalLastSeq(assumerId: String, chatId: String, seq: Long): Long {
        // lastSeq keeps 0 unless the queued transaction has run by the time the log line reads it.
        // handle ignores the returned value.
        var lastSeq = 0L
        // The logged time covers the wait for the queue as well as the transaction itself.
        val start = System.currentTimeMillis()
        DbModificationScheduler.getInstance()
            .postToUrgentQueueAwait("readLocalMsg#$chatId$seq") {
                database.runInTransaction {
                    // Reading the old value before writing the new one, in the same transaction,
                    // lets the log show which seq was replaced, for example old 12 and new 15.
                    lastSeq = KIMDependencies.getChatRepository().getLastSeq(assumerId, chatId)
                    KIMDependencies.getChatRepository().setLastSeq(assumerId, chatId, seq)
                }
            }
        WLog.log("ChatCommandMessageHandler readLocalMsg:$chatId $lastSeq $seq time:${System.currentTimeMillis() - start}")
        return lastSeq
    }
}
