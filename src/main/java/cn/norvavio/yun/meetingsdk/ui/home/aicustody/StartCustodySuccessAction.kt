/*
 * Handles a successful start-custody response for one item, and ignores it unless operationId is
 * still current. It clears the start timeout and writes the response into state as ready, not
 * loading and unlocked. It then reports the start and either shows a success toast or opens a
 * session, and finally ends the interaction for that operation.
 */
package cn.norvavio.yun.meetingsdk.ui.home.aicustody

import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.MeetingSdkResources
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean

internal class StartCustodySuccessAction(
    private val coordinator: AiCustodyCoordinator,
    private val itemKey: String,
    private val operationId: Long,
    private val accessCode: String,
    private val data: AiCustodyResponse,
    private val item: HomePageListBean
) : () -> Unit {

    override fun invoke() {
            if (!coordinator.isCurrentOperation(itemKey, operationId)) {
                return
            }
            coordinator.clearStartTimeout(itemKey)
            coordinator.updateStatusFromResponse(
                itemKey,
                accessCode,
                data,
                statusReady = true,
                actionLoading = false,
                interactionLocked = false
            )
            coordinator.report("ai_custody_start", item, accessCode, AiCustodyStatus.reportValue(data.status))
            LogUtil.d("AiCustodyCoordinator", "启动托管成功，operationId=$operationId, status=${data.status}")
            // Status 1 only shows a toast; any other status opens a session built from the item,
            // the access code and that status.
            if (data.status == 1) {
                coordinator._events.postValue(
                    AiCustodyUiEvent.toast(MeetingSdkResources.string.meetingsdk_ai_custody_start_success, "")
                )
            } else {
                coordinator._events.postValue(
                    AiCustodyUiEvent.open(
                        coordinator.createSession(itemKey, item, accessCode, data.status)
                    )
                )
            }
            // This runs after the event is posted and uses the same operationId that passed the
            // check at the top.
            coordinator.finishInteraction(itemKey, operationId)

    }
}
