/*
 * Converts model chat members into serializable core member objects and orders them. The factory
 * builds one core object per input member through the member constructor, then sorts the list with
 * compareTo. The result is ranked by role priority first and by join time within the same role.
 */
package com.velberia.kim.core.api

import com.velberia.kim.core.model.KIMChatMember
import java.io.Serializable

class KIMCoreChatMember : Comparable<KIMCoreChatMember>, Serializable {

    @JvmField var chatId: String = ""              //所在会话
    @JvmField var userId: String = ""              //成员userId
    @JvmField var customData: String = ""         //群成员自定义数据
    @JvmField var role: Int = 0            //成员角色
    @JvmField var cTime: Long = 0        //加入时间
    var state: Int = 0                   //成员状态
    @JvmField var attrs: KIMCoreChatMemberAttr? = null

    companion object {
        @JvmStatic
        fun create(members: List<KIMChatMember>?): List<KIMCoreChatMember> {
            val kimCoreChatMemberList = mutableListOf<KIMCoreChatMember>()
            if (members.isNullOrEmpty()) {
                return kimCoreChatMemberList
            }

            val memberSize = members.size
            for (i in 0 until memberSize) {
                val kimChatMember = members[i]
                kimCoreChatMemberList.add(KIMCoreChatMember(kimChatMember))
            }
            kimCoreChatMemberList.sort()
            return kimCoreChatMemberList
        }
    }

    constructor()

    /**
     * A null member leaves every field at its default: empty strings, zero numbers and null attrs.
     */
    constructor(member: KIMChatMember?) {
        if (null == member) {
            return
        }

        chatId = member.memberId ?: ""
        userId = member.name ?: ""
        role = member.role
        cTime = member.joinTime
        state = member.status
        customData = member.nickname ?: ""

        // attrs is set only when the member carries a history-message attribute, and otherwise
        // stays null; the new attr object copies the disable flag and start time from that
        // attribute.
        var historyMsgs = member.attr?.getHistoryMsgAttr()
        historyMsgs?.run {
            val chatMemberAttr = KIMCoreChatMemberAttr()
            chatMemberAttr.historyMsgsAttr = KIMCoreChatHistoryMsgsAttr().apply {
                this.disableHistoryMsgs = this@run.isDisableHistoryMsgs()
                this.startTime = this@run.getStartTime()
            }
            attrs = chatMemberAttr
        }
    }

    /**
     * The same role orders by ascending cTime, so earlier joiners come first. Different roles
     * compare priorities in reverse: self role 1 (priority 100) against role 5 (priority 5) gives
     * 5.compareTo(100) < 0, putting role 1 first. Roles with different values but equal priority,
     * such as 1 and 100, compare as 0.
     */
    override fun compareTo(other: KIMCoreChatMember): Int {
        if (role == other.role) {
            //角色相同，按加入时间
            return cTime.compareTo(other.cTime)
        }

        val selfRolePriority = rolePriority(role)
        val otherRolePriority = rolePriority(other.role)
        return otherRolePriority.compareTo(selfRolePriority)
    }

    /**
     * 角色优先级:角色1最高，其次角色10，其余按角色值
     */
    private fun rolePriority(role: Int): Int {
        if (role == 1) {
            return 100
        } else if (role == 10) {
            return 10
        }

        // Any role other than 1 and 10 uses its own value, so role 20 (priority 20) outranks role
        // 10 (priority 10).
        return role
    }
}
