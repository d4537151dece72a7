/*
 * Appends the given RTC user bean to rtcUsers on invoke and returns the result of add. A null bean
 * returns null and changes nothing.
 */
package cn.norvavio.yun.meeting.common.data

import cn.norvavio.yun.meeting.common.bean.websocket.multidevice.MeetingRTCUserBean

internal class AddRtcUserBean(
    private val userBean: MeetingRTCUserBean?,
    private val helper: DataHelper
) : (DataHelper) -> Boolean? {
    override fun invoke(it: DataHelper): Boolean? {
        // The DataHelper passed to invoke is not read here; the helper given at construction is
        // the one changed.
        return userBean?.let { bean -> helper.rtcUsers.add(bean) }
    }
}
