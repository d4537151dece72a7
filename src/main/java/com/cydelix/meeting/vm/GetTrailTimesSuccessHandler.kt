/*
 * Success callback for the personal tools lookup. It answers the optional action with false as the
 * first argument on every path, passing meetAiSummary as the detail only when the code is 0 and
 * that summary exists.
 */
package com.cydelix.meeting.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.sellelor.common.mvvm.mvvm.actuator.RequestActuator
import com.sellelor.common.utils.LogUtil
import com.cydelix.data.PersonalToolsResp
import com.cydelix.data.ToolsDetail

internal class GetTrailTimesSuccessHandler(
    private val actuator: RequestActuator<PersonalToolsResp>,
    private val action: ((Boolean, ToolsDetail?) -> Unit)?
) : (KResponse<PersonalToolsResp>) -> Unit {

    override fun invoke(resp: KResponse<PersonalToolsResp>) {
        if (resp.kCode == 0) {
            resp.kData?.let {
                if (it.meetAiSummary != null && action != null) {
                    action.invoke(false, it.meetAiSummary)
                    // Leaves invoke so the null fallback below is not delivered as a second
                    // answer.
                    return
                }
            }
            // Reached for code 0 with null data, a null summary or no action; the safe call makes
            // a missing action a no-op.
            action?.invoke(false, null)
        } else {
            LogUtil.e("MeetingViewModel", "getTrailTimes errorCode=${resp.kCode}")
            action?.invoke(false, null)
        }
    }
}
