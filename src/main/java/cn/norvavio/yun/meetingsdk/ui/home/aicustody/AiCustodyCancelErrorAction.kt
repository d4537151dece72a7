/*
 * Handles a failed cancel request. It acts only if the operation is still the item's current one:
 * it reapplies the status it was given, logs the error code and posts a cancel-failed toast event.
 */
package cn.norvavio.yun.meetingsdk.ui.home.aicustody

import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R_2

internal class AiCustodyCancelErrorAction(
    private val coordinator: AiCustodyCoordinator,
    private val itemKey: String,
    private val operationId: Long,
    private val accessCode: String,
    private val latestStatus: Int,
    private val error: AiCustodyError
) : () -> Unit {
    override fun invoke() {
        // If isCurrentOperation rejects this operationId, the callback returns without changing
        // state or posting a toast.
        if (!coordinator.isCurrentOperation(itemKey, operationId)) {
            return
        }
        // Reapplies the passed-in latestStatus rather than a fixed value. The success path sets 0
        // instead.
        coordinator.updateStatus(itemKey, accessCode, latestStatus, true, false, false)
        LogUtil.d("AiCustodyCoordinator", "取消托管失败，operationId=$operationId, errorCode=${error.code}")
        coordinator._events.postValue(
            AiCustodyUiEvent.toast(R_2.string.meetingsdk_ai_custody_cancel_failed, "")
        )
    }
}
