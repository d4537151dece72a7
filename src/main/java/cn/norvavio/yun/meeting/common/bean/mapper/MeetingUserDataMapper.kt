/*
 * A generic user mapper whose `map` always reports no change and whose factories create an empty
 * `BaseUserBus` and `SimpleUser`. Its companion holds two `isDiff` overloads that decide whether
 * an incoming user differs from the cached `SimpleUser`.
 */
package cn.norvavio.yun.meeting.common.bean.mapper

import cn.norvavio.yun.meeting.common.bean.bus.BaseUserBus
import cn.norvavio.yun.meeting.common.bean.bus.MeetingUserBean
import cn.norvavio.yun.meeting.common.bean.server.WSUserBean

open class MeetingUserDataMapper<S : Any?> :
    NotifyDataMapper<S, BaseUserBus, BaseUserBus.SimpleUser>() {

    override fun map(
        serverData: S, busData: BaseUserBus.SimpleUser
    ): Boolean {
        return false
    }

    override fun createBusData(): BaseUserBus.SimpleUser {
        return BaseUserBus.SimpleUser()
    }

    override fun createNotifyData(): BaseUserBus {
        return BaseUserBus()
    }

    companion object {
        /**
         * Returns true when both users are present and their userId or combUserUniqueKey differ.
         * Otherwise it returns true only if the old user is null or has an empty key. Example: old
         * null gives true; both present with the same userId and key "abc" gives false; new null
         * with an old key "" gives true.
         */
        fun isDiff(newUser: WSUserBean?, oldUser: BaseUserBus.SimpleUser?): Boolean {
            if (oldUser != null && newUser != null && (oldUser.userId != newUser.userId
                        || oldUser.combUserUniqueKey != newUser.combUserUniqueKey)
            ) {
                return true
            }
            return oldUser == null || oldUser.combUserUniqueKey == ""
        }

        /**
         * Applies the same three-case rule as the `WSUserBean` overload, for a `MeetingUserBean`.
         */
        fun isDiff(newUser: MeetingUserBean?, oldUser: BaseUserBus.SimpleUser?): Boolean {
            if (oldUser != null && newUser != null && (oldUser.userId != newUser.userId
                        || oldUser.combUserUniqueKey != newUser.combUserUniqueKey)
            ) {
                return true
            }
            return oldUser == null || oldUser.combUserUniqueKey == ""
        }
    }
}
