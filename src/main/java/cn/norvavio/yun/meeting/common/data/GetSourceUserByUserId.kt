/*
 * Reads a source user straight from sourcesUsersMap by user id, the key the put classes store
 * under; a null id returns null.
 */
package cn.norvavio.yun.meeting.common.data

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean

internal class GetSourceUserByUserId(
    private val userId: String?,
    private val helper: DataHelper
) :
    (DataHelper) -> MeetingUserBean? {
    override fun invoke(data: DataHelper): MeetingUserBean? {
        return userId?.let { id ->
            helper.sourcesUsersMap[id]
        }
    }
}
