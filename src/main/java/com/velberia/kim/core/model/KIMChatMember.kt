/*
 * Converts chat member database entities into member objects; the companion maps single entities
 * and lists.
 */
package com.velberia.kim.core.model

import com.velberia.kim.core.db.entity.ChatMemberEntity
import com.velberia.kim.core.utils.KIMJsonUtil

class KIMChatMember {
    @JvmField
    var memberId: String = "0"
    @JvmField
    var name: String = "0"
    @JvmField
    var role = 0
    @JvmField
    var joinTime: Long = 0
    @JvmField
    var status = 0

    var nickname: String = ""
        private set

    var attr: KIMChatMemberAttr? = null
        private set

    /**
     * A null entity leaves every field at its default: "0" for the two string ids, zero for the
     * numbers, an empty nickname and a null attr.
     */
    constructor(entity: ChatMemberEntity?) {
        if (entity != null) {
            this.memberId = entity.chatId ?: "0"
            this.name = entity.userId ?: "0"
            this.role = entity.role.toInt()
            this.joinTime = entity.createTime
            this.status = entity.state
            this.nickname = entity.customData ?: ""
            // Parses the entity's JSON attrs string into KIMChatMemberAttr.
            this.attr = KIMJsonUtil.fromJson(entity.attrs, KIMChatMemberAttr::class.java)
        }
    }

    companion object {
        fun toMemberList(list: List<ChatMemberEntity>?): List<KIMChatMember> {
            // Always returns a new list, empty for null or empty input, never null.
            val result: MutableList<KIMChatMember> = ArrayList()
            if (list != null && !list.isEmpty()) {
                var i = 0
                val size = list.size
                while (i < size) {
                    // null entries are skipped
                    val entity: ChatMemberEntity? = list[i]
                    if (entity != null) {
                        result.add(KIMChatMember(entity))
                    }
                    ++i
                }
            }
            return result
        }

        /**
         * Returns null for a null entity, otherwise a new member.
         */
        fun toMember(entity: ChatMemberEntity?): KIMChatMember? {
            return if (entity == null) null else KIMChatMember(entity)
        }
    }
}
