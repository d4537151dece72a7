/*
 * Value object for a message notice. Equality and the hash both cover all five fields, so two
 * notices with the same type, target, time, chat and message compare equal and hash alike.
 */
package com.velberia.kim.core.api

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.Objects

/**
 * 消息通知
 *
 */
class KIMCoreNotice(
    @JvmField @field:SerializedName("noticeType") var noticeType: String,
    @JvmField @field:SerializedName("noticeTarget") var noticeTarget: Int,
    @JvmField @field:SerializedName("time") var time: Long,
    @JvmField @field:SerializedName("chatId") var chatId: String,
    @JvmField @field:SerializedName("msgId") var msgId: String
) : Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares exact classes, so an instance of a subclass is never equal to a KIMCoreNotice.
        if (other == null || KIMCoreNotice::class.java != other.javaClass) return false
        val notice = other as KIMCoreNotice
        return noticeTarget == notice.noticeTarget &&
                time == notice.time &&
                noticeType == notice.noticeType &&
                chatId == notice.chatId &&
                msgId == notice.msgId
    }

    override fun hashCode(): Int {
        return Objects.hash(noticeType, noticeTarget, time, chatId, msgId)
    }
}
