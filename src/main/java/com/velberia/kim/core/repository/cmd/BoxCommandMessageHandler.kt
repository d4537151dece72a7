/*
 * Applies a read order to a box. When the message is flagged as read, the target id becomes the
 * box id and seq becomes the read position. The stored box is looked up on the calling thread. The
 * write is then queued on the urgent database queue, and the callback is posted to the disk
 * callback executor from inside that job. handle returns false in every case.
 */
package com.velberia.kim.core.repository.cmd

import com.velberia.kim.core.db.CoreDatabase
import com.velberia.kim.core.db.scheduler.DbModificationScheduler
import com.velberia.kim.core.model.ws.WebSocketOrderMsgModel
import com.velberia.kim.core.repository.MsgRepository
import com.velberia.kim.core.utils.KIMThreadManager

/**
 * 收到read命令，处理box的read消息同步
 */
class BoxCommandMessageHandler(private val database: CoreDatabase) : ICommandMessageHandler {

    private fun handleReadBox(
        webSocketMsgModel: WebSocketOrderMsgModel,
        callback: MsgRepository.NewMsgHandleCallback?
    ) {
        val boxId = webSocketMsgModel.targetId.toInt()
        val seq = webSocketMsgModel.seq
        // The lookup runs before the job is queued, so the box it returns can predate writes that
        // are still waiting in the queue.
        val box = database.boxDao.getBox(boxId)
        DbModificationScheduler.getInstance().postToUrgentQueue("readBoxLocal") {
            if (box != null) {
                // If the read seq has reached the box's last seq (lastSeq 40, seq 42),
                // updateReadSeq is used. If the box holds newer messages (lastSeq 50, seq 42), or
                // the box is not stored, markReadSeq is used instead.
                if (box.lastSeq <= seq) {
                    database.boxDao.updateReadSeq(boxId, seq)
                } else {
                    database.boxDao.markReadSeq(boxId, seq)
                }
            } else {
                database.boxDao.markReadSeq(boxId, seq)
            }
            if (callback != null) {
                KIMThreadManager.getInstance()
                    .diskCallbackExecutor?.post("readBoxLocal") {
                        callback.onOrderMessage(webSocketMsgModel)
                    }
            }
        }
    }

    override fun handle(
        webSocketMsgModel: WebSocketOrderMsgModel,
        callback: MsgRepository.NewMsgHandleCallback?
    ): Boolean {
        when (webSocketMsgModel.isRead) {
            true -> handleReadBox(webSocketMsgModel, callback)
            else -> {}
        }
        return false
    }


}
