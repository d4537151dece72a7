/*
 * Applies a successful status sync for one access code to the items waiting on it. Results from an
 * older listGeneration are discarded. Otherwise the response is cached in syncedStatuses, the
 * waiters are removed, and the response is applied to each key still on this generation.
 */
package cn.norvavio.yun.meetingsdk.ui.home.aicustody

import cn.norvavio.yun.meetingbase.util.LogUtil

internal class AiCustodyStatusSyncSuccessAction(
    private val generation: Long,
    private val coordinator: AiCustodyCoordinator,
    private val accessCode: String,
    private val data: AiCustodyResponse
) : () -> Unit {
    override fun invoke() {
        if (generation != coordinator.listGeneration) {
            LogUtil.d("AiCustodyCoordinator", "忽略旧列表托管状态回调，generation=$generation")
            return
        }
        // The response is cached under accessCode before the waiters are drained, so it stays
        // there even when no key is waiting.
        coordinator.syncedStatuses[accessCode] = data
        // Removing the entry means a repeat callback for this accessCode finds no waiters. orEmpty
        // covers the case where there were none to begin with.
        val affectedKeys = coordinator.statusWaiters.remove(accessCode).orEmpty()
        LogUtil.d(
            "AiCustodyCoordinator",
            "后台托管状态同步成功，generation=$generation, status=${data.status}, affected=${affectedKeys.size}"
        )
        affectedKeys.forEach { key ->
            if (coordinator.isCurrentGeneration(key, generation)) {
                coordinator.updateStatusFromResponse(key, accessCode, data, true, false, false)
            }
        }
    }
}
