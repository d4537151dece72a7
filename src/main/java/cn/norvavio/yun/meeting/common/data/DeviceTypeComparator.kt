/*
 * Orders meeting users by their deviceType string, and exposes one shared instance for sorting.
 */
package cn.norvavio.yun.meeting.common.data

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean

internal class DeviceTypeComparator : (MeetingUserBean?, MeetingUserBean?) -> Int {
    companion object {
        val deviceTypeComparator = DeviceTypeComparator()
    }
    
    override fun invoke(
        o1: MeetingUserBean?,
        o2: MeetingUserBean?
    ): Int {
        return if (o1 != null && o2 != null) {
            // A missing type counts as the empty string, so it sorts before any named type; the
            // comparison is case-sensitive, so "phone" comes before "tv" because 'p' < 't'.
            val o1Data = o1.deviceType ?: ""
            val o2Data = o2.deviceType ?: ""
            o1Data.compareTo(o2Data)
        } else {
            // If either user is null, the pair counts as equal.
            0
        }
    }
}
