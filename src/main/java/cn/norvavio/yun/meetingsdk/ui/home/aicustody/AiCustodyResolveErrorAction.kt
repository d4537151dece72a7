/*
 * Handles a failed background resolve. If generation is still the item's current one, it logs the
 * error code and returns the item to background idle. Stale generations are ignored.
 */
package cn.norvavio.yun.meetingsdk.ui.home.aicustody

import cn.norvavio.yun.meetingbase.util.LogUtil

internal class AiCustodyResolveErrorAction(
    private val coordinator: AiCustodyCoordinator,
    private val itemKey: String,
    private val generation: Long,
    private val error: AiCustodyError
) : () -> Unit {
    override fun invoke() {
        if (!coordinator.isCurrentGeneration(itemKey, generation)) {
            return
        }
        LogUtil.d(
            "AiCustodyCoordinator",
            "后台解析托管信息失败，generation=$generation, errorCode=${error.code}"
        )
        coordinator.setBackgroundIdle(itemKey)
    }
}
