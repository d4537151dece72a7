/*
 * Applies a box_update order message to the local box table. handle logs the command and, when the
 * message is flagged as a box update, queues one job on the urgent database queue. That job either
 * rewrites the box summary, or asks the chat repository to mark the box read when the box is not
 * stored locally. The callback is posted to the disk callback executor from inside that job, so it
 * runs only after the database work has been issued. handle returns false in every case.
 */
package com.velberia.kim.core.repository.cmd

import com.velberia.kim.core.KIMDependencies
import com.velberia.kim.core.db.CoreDatabase
import com.velberia.kim.core.db.scheduler.DbModificationScheduler
import com.velberia.kim.core.model.ws.WebSocketOrderMsgModel
import com.velberia.kim.core.repository.MsgRepository
import com.velberia.kim.core.utils.KIMThreadManager
import com.norvavio.woa.lib.wlog.WLog

/**
 * 收到box_update命令，处理更新box的消息摘要
 */
class BoxAbstractContentMessageHandler(private val database: CoreDatabase) :
    ICommandMessageHandler {
    private fun handleBoxUpdate(
        webSocketMsgModel: WebSocketOrderMsgModel, callback: MsgRepository.NewMsgHandleCallback?
    ) {
        // A message without a boxUpdate payload is dropped with no database work and no callback.
        val boxUpdate = webSocketMsgModel.boxUpdate ?: return
        val boxId = boxUpdate.getBoxId()
        val lastSeq = boxUpdate.getLastestSeq()
        val abstractContent = boxUpdate.getAbstractContent()
        val unreadCount = boxUpdate.getUnreadCount().toInt()
        val scene = boxUpdate.getScene()
        WLog.d(TAG, "box update command, boxId:$boxId")
        DbModificationScheduler.getInstance().postToUrgentQueue("updateBox") {
            // The existence check runs inside the queued job, so it sees the table as it is when
            // the job runs, not when the command arrived.
            if (database.boxDao.getBoxById(boxId) != null) {
                // The summary write and the undelete share one transaction, so both are applied
                // together or neither is.
                database.runInTransaction {
                    // A non-empty scene selects the variant that also overwrites the unread count.
                    // A null or empty scene leaves the stored unread count as it was.
                    if (!scene.isNullOrEmpty()) {
                        database.boxDao.updateAbstractContentAndUnread(
                            boxId,
                            lastSeq,
                            abstractContent,
                            unreadCount
                        )
                    } else {
                        database.boxDao.updateAbstractContent(boxId, lastSeq, abstractContent)
                    }
                    // Clearing the deleted flag makes an incoming update bring back a box that was
                    // marked deleted locally.
                    database.boxDao.updateDeleted(boxId, false)
                }
            } else {
                // For a box that is not stored, nothing is inserted. It is only marked read
                // through the chat repository.
                KIMDependencies.getChatRepository().markBoxRead("", boxId, null)
            }
            // The callback is skipped when it is null or when the disk callback executor is null.
            if (callback != null) {
                KIMThreadManager.getInstance()
                    .diskCallbackExecutor?.post("updateBox") {
                        callback.onOrderMessage(webSocketMsgModel)
                    }
            }
        }
    }

    override fun handle(
        webSocketMsgModel: WebSocketOrderMsgModel, callback: MsgRepository.NewMsgHandleCallback?
    ): Boolean {
        WLog.d(TAG, "receive command type:" + webSocketMsgModel.type + " target:" + webSocketMsgModel.target)
        when (webSocketMsgModel.isBoxUpdate) {
            true -> handleBoxUpdate(webSocketMsgModel, callback)
            else -> {}
        }
        return false
    }

    companion object {
        private const val TAG = "BoxCommandMessageHandler"
    }

}
