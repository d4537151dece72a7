/*
 * Converts protobuf recent-chat listings into serializable models. Chats wraps a full or delta
 * list response, keeping nextSeq (and hasStickied only for the full response) and turning each
 * proto chat into a RecentChat. Each RecentChat copies scalar fields, always converts settings,
 * and converts the latest message and notices only when the proto has them, leaving those null
 * otherwise. Notice.fromMsgNotices expands one MsgNotices group into Notice entries that share its
 * message id and sequence.
 */
package com.velberia.kim.core.service.model

import com.google.gson.annotations.SerializedName
import com.velberia.kim.proto.kim.chat.recent.v3.ListRecentChatsDeltaResponse
import com.velberia.kim.proto.kim.chat.recent.v3.ListRecentChatsResponse
import com.velberia.kim.proto.kim.msg.v3.ChatNotice
import com.velberia.kim.proto.kim.msg.v3.MsgNotices

import java.io.Serializable

/**
 * The no-argument constructor leaves every field at zero, false or null; the proto constructor
 * below fills them. JvmField exposes each as a plain public field to Java, with no getter or
 * setter.
 */
class RecentChat() : Serializable {
    @JvmField var chatId: Long = 0L
    @JvmField var chatType: Int = 0
    @JvmField var unreadCount: Int = 0
    @JvmField var latestSeq: Long = 0L
    @JvmField var chatName: String? = null
    @JvmField var latestReadSeq: Long = 0L
    @JvmField var delete: Boolean = false
    @JvmField var chatState: String? = null
    @JvmField var targetBizUid: String? = null
    /**
     * Null when the proto chat has no latest message.
     */
    @JvmField var latestMsg: MsgModel.ChatMsg? = null
    @JvmField var settings: ChatSettings? = null
    @JvmField var createTime: Long = 0L
    /**
     * Null, not empty, when the proto chat has no msg notice; fromMsgNotices itself returns an
     * empty list for null input.
     */
    @JvmField var notices: MutableList<Notice>? = null
    @JvmField var chatCustomData: String? = null
    @JvmField var chatBizData: String? = null

    class ChatSettings() : Serializable {
        @JvmField var msgNoticeType: Int = 0
        @JvmField var unreadType: Int = 0
        @JvmField var stickied: Boolean = false
        @JvmField var boxType: Int = 0
        @JvmField var atAllNoticeType: Int = 0

        /**
         * boxType is read from the numeric value of the boxTypeV2 field, and atAllNoticeType from
         * atallNoticeType.
         */
        constructor(chatSettings: com.velberia.kim.proto.kim.chat.recent.v3.ChatSettings) : this() {
            msgNoticeType = chatSettings.msgNoticeType
            unreadType = chatSettings.unreadType
            stickied = chatSettings.stickied
            boxType = chatSettings.boxTypeV2Value
            atAllNoticeType = chatSettings.atallNoticeType
        }
    }

    /**
     * type and noticeTarget come from the single ChatNotice, while msgId and msgSeq come from the
     * enclosing MsgNotices, so every notice of one group shares them.
     */
    class Notice(msgId: String, notice: ChatNotice, msgSeq: Long) : Serializable {
        @JvmField @SerializedName(value = "type") var type: String = notice.noticeType
        @JvmField @SerializedName(value = "notice_target") var noticeTarget: Int = notice.noticeTargetValue
        @JvmField @SerializedName(value = "msg_id") var msgId: String? = msgId
        @JvmField @SerializedName(value = "msg_seq") var msgSeq: Long = msgSeq
        @SerializedName(value = "users") private var users: MutableList<String>? = null

        companion object {
            /**
             * Null input gives an empty list rather than null.
             */
            fun fromMsgNotices(notices: MsgNotices?): MutableList<Notice> {
                return mutableListOf<Notice>().apply {
                    if (notices == null) {
                        return@apply
                    }
                    notices.noticesList?.forEach {
                        // The message id is formatted through a string template, so an id of 42
                        // becomes "42".
                        this.add(Notice("${notices.msgId}", it, notices.msgSeq))
                    }
                }
            }
        }
    }


    class Chats() : Serializable {
        @JvmField var nextSeq: Long = 0L
        @JvmField var chats: MutableList<RecentChat>? = null
        @JvmField var hasStickied: Boolean = false

        /**
         * The delta response does not set hasStickied, so it stays false.
         */
        constructor(response: ListRecentChatsDeltaResponse) : this() {
            nextSeq = response.nextSeq
            chats = mutableListOf<RecentChat>().apply {
                // A null or empty chat list adds nothing, but chats is still set to a new list, so
                // it is never null after either response constructor.
                response.chatsList?.takeIf { it.isNotEmpty() }?.forEach {
                    this.add(RecentChat(it))
                }
            }
        }

        constructor(response: ListRecentChatsResponse) : this() {
            nextSeq = response.nextSeq
            hasStickied = response.hasStickied
            chats = mutableListOf<RecentChat>().apply {
                response.chatsList?.takeIf { it.isNotEmpty() }?.forEach {
                    this.add(RecentChat(it))
                }
            }
        }
    }

    constructor(recentChat: com.velberia.kim.proto.kim.chat.recent.v3.RecentChat) : this() {
        chatId = recentChat.chatId
        chatType = recentChat.chatType
        unreadCount = recentChat.unreadCount
        latestSeq = recentChat.latestSeq
        chatName = recentChat.chatName
        latestReadSeq = recentChat.latestReadSeq
        delete = recentChat.delete
        chatState = recentChat.chatState
        targetBizUid = recentChat.targetBizUid
        if (recentChat.hasLatestMsg()) {
            latestMsg = MsgModel.ChatMsg(recentChat.latestMsg)
        }
        // Settings are converted even when the proto chat has none set; the protobuf getter then
        // returns a default instance, so every setting ends up zero or false.
        settings = ChatSettings(recentChat.settings)
        // The chat creation time is copied unscaled from chatCtime.
        createTime = recentChat.chatCtime
        if (recentChat.hasMsgNotice()) {
            notices = Notice.fromMsgNotices(recentChat.msgNotice)
        }
        chatCustomData = recentChat.chatCustomData
        chatBizData = recentChat.chatBizData
    }
}
