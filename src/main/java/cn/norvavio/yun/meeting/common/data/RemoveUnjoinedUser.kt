/*
 * Deletes a not-yet-joined user from unJoinedUsersMap by unique id; the list that PutUnjoinedUser
 * also fills is left unchanged.
 */
package cn.norvavio.yun.meeting.common.data

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser

internal class RemoveUnjoinedUser(private val uniqueID: String?, private val helper: DataHelper) :
    (DataHelper) -> MeetingUnjoinedUser? {
    override fun invoke(data: DataHelper): MeetingUnjoinedUser? {
        val id = uniqueID ?: return null
        return helper.unJoinedUsersMap.remove(id)
    }
}
