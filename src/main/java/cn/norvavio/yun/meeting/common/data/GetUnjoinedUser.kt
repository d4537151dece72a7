/*
 * Reads a not-yet-joined user from unJoinedUsersMap by unique id, returning null for a null id or
 * an absent entry.
 */
package cn.norvavio.yun.meeting.common.data

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser

internal class GetUnjoinedUser(private val uniqueId: String?, private val helper: DataHelper) :
    (DataHelper) -> MeetingUnjoinedUser? {
    override fun invoke(data: DataHelper): MeetingUnjoinedUser? {
        return uniqueId?.let { k -> helper.unJoinedUsersMap[k] }
    }
}
