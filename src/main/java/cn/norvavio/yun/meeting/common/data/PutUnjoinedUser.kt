/*
 * Records a not-yet-joined user both in unJoinedUsersMap and in the list held by
 * meetingUnJoinedUserList, keeping one entry per user.
 */
package cn.norvavio.yun.meeting.common.data

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUnjoinedUser

internal class PutUnjoinedUser(
    private val userBean: MeetingUnjoinedUser?, private val helper: DataHelper
) : (DataHelper) -> Unit {
    override fun invoke(data: DataHelper) {
        // isNullOrEmpty is also true for a null bean, so a missing bean or a missing or empty id
        // stores nothing.
        if (userBean?.uniqueId.isNullOrEmpty()) {
            return
        }
        userBean?.let {
            val uniqueId = it.uniqueId ?: return
            helper.unJoinedUsersMap[uniqueId] = it
            val list = helper.meetingUnJoinedUserList.value?.data
            // indexOf uses equals, so an equal entry is replaced in place and a new one is
            // appended; if the held list is null, only the map is updated.
            val index = list?.indexOf(it) ?: -1
            if (index < 0) {
                list?.add(it)
            } else {
                list?.set(index, it)
            }
        }
    }
}
