/*
 * Follows a clicked list item through two requests: resolving its meeting info, then querying the
 * latest status for the resolved access code. Each result hops to the main thread through
 * runOnMain and is checked again with isCurrentOperation. If that check fails, the result changes
 * nothing. For provider 0, the provider and access code are stored in stateMap, the response is
 * applied to the row, and handleLatestStatus chooses what to do by comparing clickedStatus with
 * the fresh status. A failure at either step goes to handlePreActionError with the error code.
 */
package cn.norvavio.yun.meetingsdk.ui.home.aicustody

import cn.norvavio.yun.meetingbase.util.LogUtil
import cn.norvavio.yun.meetingsdk.ui.home.bean.HomePageListBean

internal class AiCustodyClickCallback(
    private val coordinator: AiCustodyCoordinator,
    private val itemKey: String,
    private val operationId: Long,
    private val item: HomePageListBean,
    private val clickedStatus: Int
) : AiCustodyRepository.ResultCallback<AiCustodyRepository.ResolvedMeetingInfo> {
    override fun onSuccess(data: AiCustodyRepository.ResolvedMeetingInfo) {
        coordinator.runOnMain {
            if (!coordinator.isCurrentOperation(itemKey, operationId)) {
                return@runOnMain
            }
            // Only provider 0 is handled here; any other provider hides the entry
            if (data.provider != 0) {
                coordinator.hideForUnsupportedProvider(itemKey, data.provider)
                // The operation is invalidated after hiding the entry, which ends this click's
                // flow.
                coordinator.invalidateOperation(itemKey)
                return@runOnMain
            }
            val accessCode = data.accessCode
            // These are safe calls. If stateMap has no entry for itemKey, the writes are skipped
            // but the status query still runs.
            coordinator.stateMap[itemKey]?.resolvedProvider = data.provider
            coordinator.stateMap[itemKey]?.accessCode = accessCode
            LogUtil.d(
                "AiCustodyCoordinator",
                "点击操作已解析会议信息，operationId=$operationId，开始查询最新状态"
            )
            coordinator.actionRepository.getStatus(
                accessCode,
                object : AiCustodyRepository.ResultCallback<AiCustodyResponse> {
                    override fun onSuccess(data: AiCustodyResponse) {
                        coordinator.runOnMain {
                            if (!coordinator.isCurrentOperation(itemKey, operationId)) {
                                return@runOnMain
                            }
                            coordinator.updateStatusFromResponse(
                                itemKey,
                                accessCode,
                                data,
                                true,
                                true,
                                true
                            )
                            // By this point the row already shows the response. handleLatestStatus
                            // gets both the clickedStatus passed to this callback and the server's
                            // data.status.
                            coordinator.handleLatestStatus(
                                itemKey,
                                item,
                                accessCode,
                                clickedStatus,
                                data.status,
                                operationId
                            )
                        }
                    }

                    // A failed status query goes to the same handler as a failed resolve.
                    override fun onError(error: AiCustodyError) {
                        coordinator.runOnMain {
                            coordinator.handlePreActionError(itemKey, operationId, error.code)
                        }
                    }
                }
            )
        }
    }

    override fun onError(error: AiCustodyError) {
        coordinator.runOnMain {
            coordinator.handlePreActionError(itemKey, operationId, error.code)
        }
    }
}
