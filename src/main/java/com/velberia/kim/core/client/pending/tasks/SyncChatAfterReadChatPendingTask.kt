/*
 * Defines a pending task that, when run, fetches one chat from the cloud through the dependency
 * provider and records the outcome on the task itself. Two tasks merge only for the same chat and
 * assumerId while both are in status 0, 3 or 4, and merging adds nothing beyond the base behavior.
 * Execution is skipped unless the pending store is enabled, the task is still pending and its
 * extras hold a String chatId; a missing assumerId is sent as an empty string.
 */
package com.velberia.kim.core.client.pending.tasks

import com.velberia.kim.core.KIMDependencies
import com.velberia.kim.core.api.KIMCoreChat
import com.velberia.kim.core.client.pending.PendingStateStore
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

/**
 * 消息已读上报场景处理
 */
class SyncChatAfterReadChatPendingTask : AbsPendingTask("getChatFromCloud") {

    private val logTag = "SyncChatAfterReadChatPendingTask"

    override fun <T : AbsPendingTask> canMerge(task: T): Boolean {
        // 同一会话、同一 assumerId，且双方状态均为 0、3、4 时才可合并
        return task is SyncChatAfterReadChatPendingTask &&
                task.functionName == functionName &&
                task.extras["chatId"] == extras["chatId"] &&
                task.extras["assumerId"] == extras["assumerId"] &&
                (status == 0
                        || status == 3
                        || status == 4) &&
                (task.status == 0
                        || task.status == 3
                        || task.status == 4)
    }

    override fun <T : AbsPendingTask> onMerged(task: T) {
        super.onMerged(task)

        // do nothing.
    }

    override fun execute() {
        if (!PendingStateStore.isEnabled) {
            WLog.info(logTag, "onRun `$functionName`, isSyncChatFinished false.")
            return
        }

        if (!pending) {
            return
        }

        val chatId = extras["chatId"] as? String
        if (chatId == null) {
            return
        }

        val assumerId = extras["assumerId"] as? String ?: ""
        // The task is marked running before the asynchronous request starts; the callback later
        // marks it successful, or failed with the result code text, which reads "null" when no
        // error result is passed.
        markRunning()
        KIMDependencies.getProvider().getChatFromCloud(assumerId, chatId, object : IResultCallback<KIMCoreChat> {
            override fun onSuccess(chat: KIMCoreChat) {
                markSuccess()
            }

            override fun onError(result: CommonResult?) {
                markFailed("error:${result?.result}")
            }
        })
    }
}
