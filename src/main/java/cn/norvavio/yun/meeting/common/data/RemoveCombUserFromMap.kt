/*
 * Deletes a combined user from meetingCombUserMap by key and returns the removed entry, or null
 * for a null or unknown key.
 */
package cn.norvavio.yun.meeting.common.data

import cn.norvavio.yun.meeting.common.bean.bus.CombUser

internal class RemoveCombUserFromMap(
    private val combUserUniqueKey: String?,
    private val helper: DataHelper
) : (DataHelper) -> CombUser? {
    override fun invoke(it: DataHelper): CombUser? {
        return combUserUniqueKey?.let { helper.meetingCombUserMap.remove(it) }
    }
}
