/*
 * Stores a combined user under the given key in meetingCombUserMap and returns the entry it
 * replaced.
 */
package cn.norvavio.yun.meeting.common.data

import cn.norvavio.yun.meeting.common.bean.bus.CombUser

internal class PutCombUser(
    private val userBean: CombUser?, private val combUserUniqueKey: String?,
    private val helper: DataHelper
) : (DataHelper) -> CombUser? {
    override fun invoke(it: DataHelper): CombUser? {
        // Null comes back both when either argument is null, in which case nothing is stored, and
        // when the key was new, so callers cannot tell these cases apart.
        return if (userBean != null && combUserUniqueKey != null) helper.meetingCombUserMap.put(
            combUserUniqueKey!!,
            userBean
        ) else null
    }
}
