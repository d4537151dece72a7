/*
 * Handles a failed status sync for one access code during a list refresh. Callbacks from an older
 * listGeneration are logged and dropped. Otherwise the item keys waiting on this code leave
 * statusWaiters, and each key still on this generation returns to background idle.
 */
package cn.norvavio.yun.meetingsdk.ui.home.aicustody

import cn.norvavio.yun.meetingbase.util.LogUtil

internal class AiCustodyStatusSyncErrorAction(
    private val generation: Long,
    private val coordinator: AiCustodyCoordinator,
    private val accessCode: String,
    private val error: AiCustodyError
) : () -> Unit {
    override fun invoke() {
        if (generation != coordinator.listGeneration) {
            LogUtil.d("AiCustodyCoordinator", "忽略旧列表托管状态失败回调，generation=$generation")
            return
        }
        // remove takes out and clears the waiters in one step. orEmpty turns a missing entry into
        // an empty collection, so the loop does nothing.
        val affectedKeys = coordinator.statusWaiters.remove(accessCode).orEmpty()
        LogUtil.d(
            "AiCustodyCoordinator",
            "后台托管状态同步失败，generation=$generation, errorCode=${error.code}, affected=${affectedKeys.size}"
        )
        affectedKeys.forEach { key ->
            if (coordinator.isCurrentGeneration(key, generation)) {
                coordinator.setBackgroundIdle(key)
            }
        }
    }
}
