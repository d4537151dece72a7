/*
 * Finds the RTC user whose combUserUniqueKey equals the given key by scanning rtcUsers in order.
 */
package cn.norvavio.yun.meeting.common.data

import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.MeetingRTCUserBean

internal class GetRtcUserBean(
    private val combUserUniqueKey: String?,
    private val helper: DataHelper
) : (DataHelper) -> MeetingRTCUserBean? {
    override fun invoke(it: DataHelper): MeetingRTCUserBean? {
        val key = combUserUniqueKey ?: return null
        helper.rtcUsers?.forEach { bean ->
            if (key == bean.combUserUniqueKey) {
                // This returns from invoke itself, so the first match wins if several beans share
                // a key; a null key or no match yields null.
                return bean
            }
        }
        return null
    }
}
