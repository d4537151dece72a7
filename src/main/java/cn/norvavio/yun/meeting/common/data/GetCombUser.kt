/*
 * Looks up a combined user in meetingCombUserMap by its unique key, returning null for a null key
 * or an unknown key.
 */
package cn.norvavio.yun.meeting.common.data

import cn.norvavio.yun.meeting.common.bean.bus.CombUser

internal class GetCombUser(
    private val combUserUniqueKey: String?,
    private val helper: DataHelper
) : (DataHelper) -> CombUser? {
    override fun invoke(it: DataHelper): CombUser? {
        return combUserUniqueKey?.let { key -> helper.meetingCombUserMap[key] }
    }
}
