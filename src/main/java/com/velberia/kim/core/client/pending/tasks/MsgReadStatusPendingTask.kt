/*
 * Sends read-status updates for a list of message ids in one chat, with retry handled by the base
 * task. Tasks for the same chatId and assumerId are merged by joining their id lists up to a size
 * limit, and the absorbed task's callback is kept. The service result is reported to every
 * attached callback.
 */
package com.velberia.kim.core.client.pending.tasks

import androidx.collection.ArraySet
import com.velberia.kim.core.KIMDependencies
import com.velberia.kim.core.client.InnerCommonCallback
import com.velberia.kim.core.repository.callback.IResultCallback
import com.velberia.kim.core.service.http.CommonResult
import com.norvavio.woa.lib.wlog.WLog

class MsgReadStatusPendingTask : AbsPendingTask("updateMsgReadStatus") {

    private val tag = "MsgReadStatusPendingTask"

    /**
     * Besides matching ids and mergeable states, the combined list must stay under 100 ids,
     * counted before duplicates collapse: 60 + 39 merges, but 60 + 40 does not.
     */
    override fun <T: AbsPendingTask> canMerge(task: T): Boolean {

        val canMerge = task is MsgReadStatusPendingTask &&
                task.functionName == functionName &&
                task.extras["chatId"] == extras["chatId"] &&
                task.extras["assumerId"] == extras["assumerId"] &&
                (status == STATUS_PENDING || status == STATUS_FAILED || status == STATUS_MERGING) &&
                (task.status == STATUS_PENDING || task.status == STATUS_FAILED || task.status == STATUS_MERGING)

        val oSize = (task.extras["msgIdList"] as? List<*>)?.size ?: 0
        val newSize = oSize + ((extras["msgIdList"] as? List<*>)?.size ?: 0)

        return canMerge && newSize < 100
    }

    override fun <T: AbsPendingTask> onMerged(task: T) {
        super.onMerged(task)

        // enqueue marks this task MERGING before calling here; canMerge accepts MERGING, so this
        // recheck still passes.
        if (!canMerge(task)) {
            return
        }

        val task1Unread = task.extras["msgIdList"] as? List<*>

        // Joins both id lists with duplicates collapsed, so [a, b] and [b, c] give three ids. If
        // the newcomer has no ids, this task's list stays as it is.
        if (!task1Unread.isNullOrEmpty()) {
            val task2Unread = extras["msgIdList"] as? List<*>
            val unread = ArraySet<Any?>()

            if (!task2Unread.isNullOrEmpty()) {
                unread.addAll(task2Unread)
            }

            unread.addAll(task1Unread)

            extras["msgIdList"] = unread.toList()
        }

        // Keeps the newcomer so its callback also receives this task's result.
        mergeTask(task)
    }

    override fun execute() {
        if (!pending) {
            return
        }

        // Without chatId or msgIdList it returns before markRunning and leaves the status
        // unchanged; a missing assumerId is sent as an empty string.
        val chatId = extras["chatId"] as? String ?: return
        val assumerId = extras["assumerId"] as? String ?: ""
        val msgIds = extras["msgIdList"] as? List<*> ?: return
        val callback = extras[CALLBACK] as? InnerCommonCallback<Boolean>

        markRunning()
        WLog.info(
            tag,
            "onRun, valid lifecycle?$hasOwner, task:`$functionName`, isRetry:${failedCount > 0}, callback:$callback"
        )

        KIMDependencies.getCoreService().updateMsgReadStatus(
            assumerId,
            chatId,
            msgIds,
            object : IResultCallback<Boolean> {
                override fun onSuccess(result: Boolean?) {
                    markSuccess()
                    forEachCallback {
                        (it as? InnerCommonCallback<Boolean>)?.onSuccess(result == true)
                    }
                }

                override fun onError(result: CommonResult?) {
                    // Every failed attempt, retries included, reports the error to all callbacks;
                    // a null result records an empty reason.
                    markFailed(result?.result ?: "")
                    forEachCallback {
                        (it as? InnerCommonCallback<Boolean>)?.onError(result)
                    }
                }
            })
    }
}
