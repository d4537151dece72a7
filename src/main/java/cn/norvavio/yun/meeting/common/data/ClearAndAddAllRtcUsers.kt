/*
 * Replaces the whole content of rtcUsers with the given list and returns the result of addAll. A
 * null list returns null and leaves rtcUsers as it was.
 */
package cn.norvavio.yun.meeting.common.data

import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.MeetingRTCUserBean

internal class ClearAndAddAllRtcUsers(
    private val outRtcUsers: List<MeetingRTCUserBean>?,
    private val helper: DataHelper
) : (DataHelper) -> Boolean? {
    override fun invoke(it: DataHelper): Boolean? {
        return if (outRtcUsers != null) {
            // Clearing first makes this a replace rather than a merge, so an empty input list
            // still empties rtcUsers.
            helper.rtcUsers?.let { list -> list.clear() }
            helper.rtcUsers?.addAll(outRtcUsers!!)
        } else null
    }
}
