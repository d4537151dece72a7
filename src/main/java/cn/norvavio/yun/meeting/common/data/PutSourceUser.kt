/*
 * Stores one source user in sourcesUsersMap under the user id passed in, not the bean's own
 * userId, and overwrites any earlier entry for that id.
 */
package cn.norvavio.yun.meeting.common.data

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean

internal class PutSourceUser(
    private val userBean: MeetingUserBean?,
    private val userId: String?,
    private val helper: DataHelper
) :
    (DataHelper) -> Unit {
    override fun invoke(data: DataHelper) {
        // If either value is missing, nothing is written.
        if (userBean == null || userId == null) {
            return
        }
        helper.sourcesUsersMap[userId] = userBean!!
    }
}
