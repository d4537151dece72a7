/*
 * Success callback for the secondary-data join. It records how long the request took, publishes
 * the data to the view model's secondaryData, and then decides how the action is answered.
 */
package com.cydelix.meeting.vm

import com.sellelor.common.mvvm.bean.KResponse
import com.sellelor.common.utils.LogUtil
import com.cydelix.data.CmdlineBean
import com.cydelix.data.SecondaryResp
import com.cydelix.data.ToolsDetail
import java.util.Calendar

internal class JoinSecondarySuccessHandler(
    private val action: ((Boolean, ToolsDetail?) -> Unit)?,
    private val timeBegin: Long,
    private val model: MeetingControlViewModel,
    private val cmdlineBean: CmdlineBean
) : (KResponse<SecondaryResp>) -> Unit {

    override fun invoke(resp: KResponse<SecondaryResp>) {
        if (resp.kCode == 0) {
            resp.kData?.let {
                val timeEnd = Calendar.getInstance().timeInMillis
                // Whole seconds, truncated by integer division; for example, timeBegin 10_000 and
                // timeEnd 12_900 milliseconds give requestTime 2.
                val requestTime = (timeEnd - timeBegin) / 1_000
                val serverUnixTime = it.serverUnixTime
                val endUnixTime = it.endUnixTime
                LogUtil.i(
                    "MeetingViewModel",
                    "getJoinSecondaryData: serverUnixTime=$serverUnixTime  endUnixTime=$endUnixTime requestTime=$requestTime"
                )

                // Stored on the response before it is posted, so observers of secondaryData
                // receive the timing with the data.
                it.requestTime = requestTime
                model.secondaryData.postValue(it)
                // When isFee is 0, the answer is deferred to model.getTrailTimes with the same
                // action; any other value answers (true, null) at once. With code 0 and null data,
                // nothing is posted and the action is not called.
                if (it.isFee == 0) {
                    action?.let { it1 -> model.getTrailTimes(cmdlineBean, it1) }
                } else {
                    action?.invoke(true, null)
                }
            }
        } else {
            LogUtil.e("MeetingViewModel", "getJoinSecondaryData errorCode=${resp.kCode}")
            action?.invoke(false, null)
        }
    }
}
