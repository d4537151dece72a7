/*
 * Applies a successful meeting-info resolution for one item as a no-argument function. A result
 * from an older list generation is dropped, and a provider other than 0 hides the item. Otherwise
 * the provider and access code are stored, the state is emitted, and a status request is queued
 * under the same generation.
 */
package cn.norvavio.yun.meetingsdk.ui.home.aicustody

import cn.norvavio.yun.meetingbase.util.LogUtil

internal class ResolveSyncSuccessAction(
    private val coordinator: AiCustodyCoordinator,
    private val itemKey: String,
    private val generation: Long,
    private val data: AiCustodyRepository.ResolvedMeetingInfo
) : () -> Unit {

    override fun invoke() {
            if (!coordinator.isCurrentGeneration(itemKey, generation)) {
                LogUtil.d("AiCustodyCoordinator", "忽略旧列表的会议信息解析结果，generation=$generation")
                return
            }
            // Only provider 0 supports custody
            if (data.provider != 0) {
                coordinator.hideForUnsupportedProvider(itemKey, data.provider)
                LogUtil.d("AiCustodyCoordinator", "详情 provider 不支持托管，generation=$generation")
                return
            }
            // The ?. skips these writes when the key is missing from stateMap, yet emitState and
            // the status request still run.
            coordinator.stateMap[itemKey]?.resolvedProvider = data.provider
            coordinator.stateMap[itemKey]?.accessCode = data.accessCode
            coordinator.emitState(itemKey)
            LogUtil.d("AiCustodyCoordinator", "后台会议信息解析成功，generation=$generation")
            coordinator.enqueueStatusRequest(itemKey, data.accessCode, generation)

    }
}
