/*
 * Stores a batch of source users in sourcesUsersMap, keyed by each bean's own userId.
 */
package cn.norvavio.yun.meeting.common.data

import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean

internal class PutSourceUsers(
    private val userBeans: List<MeetingUserBean?>?,
    private val helper: DataHelper
) : (DataHelper) -> Unit {
    override fun invoke(data: DataHelper) {
        userBeans?.takeIf { it.isNotEmpty() }?.forEach { bean ->
            bean?.userId?.let {
                helper.sourcesUsersMap[it] = bean
            }
        }
    }
}
