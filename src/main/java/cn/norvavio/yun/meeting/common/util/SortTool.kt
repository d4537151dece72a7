/*
 * Reorders a participant list in place so the host comes first, then the speaker, then the local
 * user, with everyone else kept in their original relative order. All three are removed before any
 * is reinserted. They go back at index 0 in the order me, speaker, host, so the host ends up
 * first.
 */
package cn.norvavio.yun.meeting.common.util

import cn.norvavio.yun.meeting.common.bean.bus.CombUser

class SortTool {
    companion object {
        /**
         * Matches on combUserUniqueKey; a null id matches nothing. Returning straight after
         * removeAt stops the loop before it runs on the shrunk list, so only the first match is
         * taken.
         */
        private fun removeUser(
            combUserList: MutableList<CombUser>?,
            combUserId: String?
        ): CombUser? {
            // 移除第一个匹配的用户
            combUserList?.forEachIndexed { index, meetingUserBase ->
                if (null != combUserId
                    && combUserId == meetingUserBase.combUserUniqueKey
                ) {
                    return combUserList.removeAt(index)
                }
            }

            return null
        }

        fun sortCombUserList(
            combUserList: MutableList<CombUser>?,
            speakerUniqueId: String?,
            hostUniqueId: String?,
            meWpsId: String?
        ): List<CombUser> {
            combUserList?.apply {
                // Example: [a, me, host, spk, b] shrinks to [a, b], and the inserts below give
                // [host, spk, me, a, b]. A user who is both host and speaker is found only once,
                // so they appear once.
                val removeHostCombUser = removeUser(combUserList, hostUniqueId)
                val removeSpeakerCombUser = removeUser(combUserList, speakerUniqueId)
                val removeMeCombUser = removeUser(combUserList, meWpsId)

                removeMeCombUser?.run {
                    combUserList.add(0, this)
                }
                removeSpeakerCombUser?.run {
                    combUserList.add(0, this)
                }
                removeHostCombUser?.run {
                    combUserList.add(0, this)
                }
            }

            // A null input gives a new empty list; otherwise the same list object, now mutated, is
            // returned.
            return combUserList ?: mutableListOf()
        }
    }
}
