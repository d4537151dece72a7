/*
 * Deletes a source user from sourcesUsersMap by user id and returns the removed bean, or null if
 * the id is null or absent.
 */
package cn.norvavio.yun.meeting.common.data

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean

internal class RemoveSourceUser(
    private val userId: String?,
    private val helper: DataHelper
) : (DataHelper) -> MeetingUserBean? {
    override fun invoke(data: DataHelper): MeetingUserBean? {
        return userId?.let { id ->
            helper.sourcesUsersMap.remove(id)
        }
    }
}
