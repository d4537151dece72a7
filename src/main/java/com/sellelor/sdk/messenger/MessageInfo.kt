/*
 * Holds one meeting message with its sender and target session ids, the sender's nickname and
 * role, and an optional template role and time. Equality and hashing cover all ten properties.
 */
package com.sellelor.sdk.messenger

/**
 * 消息数据对象
 * @param uuid              消息唯一标识
 * @param fromSessionId
 * @param toSessionId
 * @param message           会议消息
 * @param nickName          用户昵称
 * @param role              用户在会议中角色
 */
data class MessageInfo(
    var uuid: String = "",
    var roomId: Long = 0L,
    val fromSessionId: String = "",
    val toSessionId: String = "",
    val message: String = "",
    var nickName: String = "",
    var role: Int = 0,
    var templateRoleName: String? = null,
    var templateRole: Long? = null,
    var time: Long? = null,
) {
    /**
     * Two messages with the same uuid but different times, say 1000 and 2000, are unequal, so this
     * is not an identity check on uuid alone.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageInfo) return false

        if (uuid != other.uuid) return false
        if (roomId != other.roomId) return false
        if (fromSessionId != other.fromSessionId) return false
        if (toSessionId != other.toSessionId) return false
        if (message != other.message) return false
        if (nickName != other.nickName) return false
        if (role != other.role) return false
        if (templateRoleName != other.templateRoleName) return false
        if (templateRole != other.templateRole) return false
        if (time != other.time) return false

        return true
    }

    /**
     * Null optionals add 0 and role is added as its raw Int. The var properties feed this hash, so
     * changing one while the object is a HashSet element or HashMap key leaves it filed under the
     * old hash.
     */
    override fun hashCode(): Int {
        var result = uuid.hashCode()
        result = 31 * result + roomId.hashCode()
        result = 31 * result + fromSessionId.hashCode()
        result = 31 * result + toSessionId.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + nickName.hashCode()
        result = 31 * result + role
        result = 31 * result + (templateRoleName?.hashCode() ?: 0)
        result = 31 * result + (templateRole?.hashCode() ?: 0)
        result = 31 * result + (time?.hashCode() ?: 0)
        return result
    }

    /**
     * Omits roomId, templateRoleName, templateRole and time, so two unequal messages can print the
     * same.
     */
    override fun toString(): String {
        return "MessageInfo(uuid='$uuid', fromSessionId='$fromSessionId', toSessionId='$toSessionId', message='$message', nickName='$nickName', role=$role)"
    }
}
