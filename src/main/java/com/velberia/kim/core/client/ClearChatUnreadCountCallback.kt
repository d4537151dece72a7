/*
 * Wraps the repository result of clearing a chat's unread count and passes it to the inner
 * callback. On success, when PendingStateStore is not enabled, it first queues a chat sync task
 * that carries the chatId and assumerId, so PendingTaskManager can run the sync later. The caller
 * is answered in either case.
 */
package com.velberia.kim.core.client

import com.velberia.kim.core.client.pending.PendingStateStore
import com.velberia.kim.core.client.pending.PendingTaskManager
import com.velberia.kim.core.client.pending.tasks.SyncChatAfterReadChatPendingTask
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

internal class ClearChatUnreadCountCallback(
    private val chatId: String,
    private val assumerId: String,
    private val callback: InnerCommonCallback<Boolean>
) : IResultCallback<Boolean> {
    override fun onSuccess(result: Boolean?) {
        // The enqueue runs before the callback, so the task is already queued by the time the
        // caller sees success.
        if (!PendingStateStore.isEnabled) {
            WLog.info(
                "KIMCoreClient",
                "clearChatUnreadCountBy onSuccess, isSyncChatFinished false, enqueue pending."
            )
            PendingTaskManager.enqueue(
                SyncChatAfterReadChatPendingTask().putExtra(
                    "chatId",
                    chatId
                )
                .putExtra("assumerId", assumerId)
            )
        }

        // A null result is reported as false.
        callback.onSuccess(result ?: false)
    }

    override fun onError(result: CommonResult) {
        callback.onError(result)
    }
}
