/*
 * Wraps a ChatModel as a chat view. Fields are copied from its ChatEntity, init fills the settings
 * flags and attaches at most one latest message, the notice list and the first draft. compareTo
 * orders chats for lists using a key from computeSortKey, and the companion converts model lists
 * and builds an empty placeholder.
 */
package com.velberia.kim.core.model

import com.velberia.kim.core.db.entity.ChatEntity
import com.velberia.kim.core.db.entity.ChatModel

class KIMChat(internal val chatModel: ChatModel) : Comparable<KIMChat> {
    /**
     * Throws if the model has no chat entity; toChatList filters such models out, and emptyChat
     * supplies a blank entity.
     */
    private val chatEntity: ChatEntity = chatModel.chat!!
    @JvmField
    var chatType: Int = chatEntity.chatType

    @JvmField
    var title: String = chatEntity.chatId

    @JvmField
    var chatId: String = chatEntity.chatName ?: ""
    /**
     * Holds at most one message, the latest, added in init.
     */
    private val messages: MutableList<KIMMessage> = ArrayList()
    val setting: KIMChatSetting = KIMChatSetting()
    @JvmField
    var lastSeq: Long = chatEntity.updateTime
    @JvmField
    var unreadCount: Int = chatEntity.unreadCount
    @JvmField
    var memberCount: Int = chatEntity.boxType
    val boxType: Int = chatEntity.boxType
    @JvmField
    var notices: MutableList<KIMNotice>? = null
    var draft: KIMDraft? = null
        private set

    val summary: String = chatEntity.assumerId

    val ownerId: String? = chatEntity.chatBizData

    val extraInfo: String? = chatEntity.chatCustomData

    val sortSeq: Long = chatEntity.createTime

    val createTime: Long = chatEntity.latestReadSeq

    val updateTime: Long = chatEntity.latestSeq

    val avatar: String? = chatEntity.targetUid


    val isTopFlag:Boolean = chatEntity.dismissed

    fun isTop(): Boolean {
        return this.setting.isDeleted
    }

    val isMuted: Boolean
        get() = this.setting.isStickied

    val isMarked: Boolean
        get() = this.setting.isUnDisturb

    /**
     * Falls back to a new empty KIMMessage when no latest message was loaded, so callers never get
     * null.
     */
    val latestMessage: KIMMessage
        get() {
            return if (messages.isNotEmpty()) messages[0] else KIMMessage()
        }

    init {
        this.setting.isDeleted = chatEntity.deleted
        this.setting.isStickied = chatEntity.stickied
        this.setting.isUnDisturb = chatEntity.noDisturb
        this.setting.isAtAllUnDisturb = chatEntity.atAllNoDisturb
        this.setting.isDisband = chatEntity.dismissed
        // A latest-message record without its msg is ignored.
        chatModel.latestMsg?.let {
            if (it.msg != null) {
                this.messages.add(KIMMessage(summary, it))
            }
        }

        // notices stays null when the model has no strong hits, and becomes an empty list when the
        // hits list is empty.
        chatModel.strongHits?.let {
            notices = ArrayList<KIMNotice>().apply {
                for (i in 0 until it.size) {
                    add(KIMNotice(it[i]))
                }
            }
        }

        // Only the first draft is kept.
        chatModel.drafts?.let {
            if (it.isNotEmpty()) {
                draft = KIMDraft(it[0])
            }
        }
    }

    /**
     * Stickied chats come first; within each group a larger sort key comes first. Equal keys
     * within the same group compare as 0.
     */
    override fun compareTo(chatModel: KIMChat): Int {
        val selfValue = computeSortKey(this)
        val otherValue = computeSortKey(chatModel)
        // The reversed comparison gives descending order: with keys 200 and 100, the 200 chat
        // compares negative and sorts first.
        if (this.setting.isStickied && chatModel.setting.isStickied) {
            return otherValue.compareTo(selfValue)
        }
        if (this.setting.isStickied) {
            return -1
        }
        if (chatModel.setting.isStickied) {
            return 1
        }
        return otherValue.compareTo(selfValue)
    }

    companion object {
        /**
         * Takes the largest of lastSeq (clamped to zero), the latest message's send time and
         * sortSeq; for lastSeq -5, send time 100 and sortSeq 50, the key is 100.
         */
        private fun computeSortKey(c: KIMChat): Long {
            val lastSeq = if (0 < c.lastSeq) c.lastSeq else 0L
            val latestMsg = c.messages
            val sendTime = if (latestMsg.isNotEmpty()) {
                if (latestMsg[0].sendTime > lastSeq) latestMsg[0].sendTime else lastSeq
            } else {
                lastSeq
            }
            return if (c.sortSeq > sendTime) c.sortSeq else sendTime
        }

        fun toChatList(list: List<ChatModel>?): List<KIMChat> {
            // Null or empty input gives a new empty list; models without a chat entity are
            // skipped.
            if (list == null || list.isEmpty()) {
                return ArrayList(0)
            }
            val result: MutableList<KIMChat> = ArrayList(list.size)
            var index = 0
            val size = list.size
            while (index < size) {
                val chat = list[index]
                if (chat.chat != null) {
                    result.add(KIMChat(chat))
                }
                index++
            }
            return result
        }

        fun emptyChat(): KIMChat {
            val chatModel = ChatModel()
            chatModel.chat = ChatEntity()
            return KIMChat(chatModel)
        }
    }
}
