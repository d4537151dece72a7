/*
 * Handles a successful cancel. Once the operation is confirmed as the item's current one, it sets
 * the item's status to 0, reports an ai_custody_cancel event for the item, logs and posts a
 * canceled toast event.
 */
package cn.norvavio.yun.meetingsdk.ui.home.aicustody

import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.R_2
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean

internal class AiCustodyCancelSuccessAction(
    private val coordinator: AiCustodyCoordinator,
    private val itemKey: String,
    private val operationId: Long,
    private val accessCode: String,
    private val item: HomePageListBean
) : () -> Unit {
    override fun invoke() {
        // A stale operationId ends the callback here, so no report or toast is sent for it.
        if (!coordinator.isCurrentOperation(itemKey, operationId)) {
            return
        }
        coordinator.updateStatus(itemKey, accessCode, 0, true, false, false)
        coordinator.report("ai_custody_cancel", item, accessCode)
        LogUtil.d("AiCustodyCoordinator", "取消托管成功，operationId=$operationId")
        coordinator._events.postValue(
            AiCustodyUiEvent.toast(R_2.string.meetingsdk_ai_custody_canceled, "")
        )
    }
}
