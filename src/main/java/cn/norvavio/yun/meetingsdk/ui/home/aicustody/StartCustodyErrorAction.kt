/*
 * Handles a failed start-custody request for one item, and does nothing unless operationId is
 * still the item's current operation. It clears the start timeout, sets status 0 as not ready and
 * not loading with interaction locked, reports the failure code, and posts a toast.
 */
package cn.norvavio.yun.meetingsdk.ui.home.aicustody

import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean

internal class StartCustodyErrorAction(
    private val coordinator: AiCustodyCoordinator,
    private val itemKey: String,
    private val operationId: Long,
    private val accessCode: String,
    private val item: HomePageListBean,
    private val error: AiCustodyError
) : () -> Unit {

    override fun invoke() {
            if (!coordinator.isCurrentOperation(itemKey, operationId)) {
                return
            }
            coordinator.clearStartTimeout(itemKey)
            coordinator.updateStatus(
                itemKey,
                accessCode,
                0,
                statusReady = false,
                actionLoading = false,
                interactionLocked = true
            )
            coordinator.report("ai_custody_fail", item, accessCode, errorCode = error.code)
            LogUtil.d("AiCustodyCoordinator", "启动托管失败，operationId=$operationId, errorCode=${error.code}")
            val messageRes = coordinator.errorMessageRes(error.code)
            // The server message goes into the toast only when the code maps to the generic
            // join-failed string; for every other code the text argument is empty.
            coordinator._events.postValue(
                AiCustodyUiEvent.toast(
                    messageRes,
                    error.message.takeIf {
                        messageRes == MeetingSdkResources.string.meetingsdk_ai_custody_join_failed
                    }.orEmpty()
                )
            )

    }
}
