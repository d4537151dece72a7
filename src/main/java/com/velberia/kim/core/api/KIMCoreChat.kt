/*
 * Wraps a KIMChat model as a sortable, serializable chat entry for the API layer. The init block
 * copies the model's fields and wraps its latest message, notices and draft as core types. It
 * keeps the model's KIMChatSetting, from which the stick, disband, delete and do-not-disturb flags
 * are read. Setters turn null strings into empty ones and create a setting object when first
 * needed. compareTo orders chats for a list with stickied ones first.
 */
package com.velberia.kim.core.api

import com.velberia.kim.core.model.KIMChat
import com.velberia.kim.core.model.KIMChatSetting
import java.io.Serializable

class KIMCoreChat(chat: KIMChat) : Comparable<KIMCoreChat>, Serializable {

    companion object {
        @JvmStatic
        fun emptyChat(): KIMCoreChat {
            return KIMCoreChat(KIMChat.emptyChat())
        }
    }

    @JvmField
    var chatName: String = ""
    @JvmField
    var chatId: String = ""
    @JvmField
    var lastMsg: KIMCoreMessage
    @JvmField
    var updateTime: Long = 0
    @JvmField
    var unReadCount = 0
    @JvmField
    var lastReadTime: Long = 0
    /**
     * Null when the chat model has none. The flag getters below then report false, and setStick
     * and setDisband create a setting on their first write.
     */
    private var chatSetting: KIMChatSetting? = null
    @JvmField
    var chatType: Int = 1
    @JvmField
    var boxType = 0
    @JvmField
    var targetUid: String = ""
    @JvmField
    var strongNotices: List<KIMCoreNotice> = arrayListOf()
    @JvmField
    var draft: KIMCoreDraft? = null
    @JvmField
    var chatCustomData: String = ""
    @JvmField
    var chatBizData: String = ""
    @JvmField
    var lastTime: Long = 0
    @JvmField
    var assumerId: String = ""
    @JvmField
    var extras: HashMap<String, Any>? = null

    val isStick: Boolean
        get() = chatSetting?.isStickied ?: false
    val isDisband: Boolean
        get() = chatSetting?.isDisband ?: false
    val isDeleted: Boolean
        get() = chatSetting?.isDeleted ?: false
    val isUnDisturb: Boolean
        get() = chatSetting?.isUnDisturb ?: false
    val isAtAllUnDisturb: Boolean
        get() = chatSetting?.isAtAllUnDisturb ?: false
    val isMsgAssistant: Boolean
        get() = boxType == 2

    init {
        chatName = chat.chatId ?: ""
        updateTime = chat.lastSeq
        // Fall back to the sort sequence when no update time is known
        if (updateTime <= 0) {
            updateTime = chat.sortSeq
        }
        chatId = chat.title ?: ""
        lastMsg = KIMCoreMessage(chat.latestMessage)
        // Sets the assumer id on the wrapped last message from the chat's summary, the same value
        // later stored in assumerId.
        lastMsg.setChatAssumerId(chat.summary)
        unReadCount = chat.unreadCount
        lastReadTime = chat.createTime
        lastTime = chat.updateTime
        chatSetting = chat.setting
        // Overwrites the setting's disband flag with the model's isTopFlag when a setting exists.
        // With no setting nothing is written, and isDisband stays false.
        chatSetting?.isDisband = chat.isTopFlag
        chatType = chat.chatType
        boxType = chat.memberCount
        // Each notice is converted field by field, with a null type, chat id or message id
        // becoming an empty string. A null notice list yields an empty list.
        strongNotices = chat.notices?.map { KIMCoreNotice(it.noticeType ?: "", it.noticeTarget, it.seq, it.chatId ?: "",it.msgId ?: "") } ?: arrayListOf()
        targetUid = chat.avatar ?: ""
        draft = chat.draft?.let { KIMCoreDraft(it) }
        chatCustomData = chat.extraInfo ?: ""
        chatBizData = chat.ownerId ?: ""
        assumerId = chat.summary
    }

    /**
     * Compares every stored field except extras, so two chats that differ only in extras are
     * equal. hashCode below uses the same field set so that the two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (KIMCoreChat::class.java != other?.javaClass)
            return false
        other as KIMCoreChat
        if (chatName != other.chatName)
            return false
        if (chatId != other.chatId)
            return false
        if (lastMsg != other.lastMsg)
            return false
        if (updateTime != other.updateTime)
            return false
        if (unReadCount != other.unReadCount)
            return false
        if (lastReadTime != other.lastReadTime)
            return false
        if (chatSetting != other.chatSetting)
            return false
        if (chatType != other.chatType)
            return false
        if (boxType != other.boxType)
            return false
        if (targetUid != other.targetUid)
            return false
        if (strongNotices != other.strongNotices)
            return false
        if (draft != other.draft)
            return false
        if (chatCustomData != other.chatCustomData)
            return false
        if (chatBizData != other.chatBizData)
            return false
        if (lastTime != other.lastTime)
            return false
        if (assumerId != other.assumerId)
            return false
        return true
    }

    override fun hashCode(): Int {
        var result = chatName.hashCode()
        result = 31 * result + chatId.hashCode()
        result = 31 * result + lastMsg.hashCode()
        result = 31 * result + updateTime.hashCode()
        result = 31 * result + unReadCount
        result = 31 * result + lastReadTime.hashCode()
        result = 31 * result + (chatSetting?.hashCode() ?: 0)
        result = 31 * result + chatType
        result = 31 * result + boxType
        result = 31 * result + targetUid.hashCode()
        result = 31 * result + strongNotices.hashCode()
        result = 31 * result + (draft?.hashCode() ?: 0)
        result = 31 * result + chatCustomData.hashCode()
        result = 31 * result + chatBizData.hashCode()
        result = 31 * result + lastTime.hashCode()
        result = 31 * result + assumerId.hashCode()
        return result
    }

    fun getBoxType(): Int = boxType

    fun getChatBizData(): String = chatBizData

    fun getChatCustomData(): String = chatCustomData

    fun getChatId(): String = chatId

    fun getChatName(): String = chatName

    fun getChatType(): Int = chatType

    fun getDraft(): KIMCoreDraft? = draft

    fun getLastMsg(): KIMCoreMessage = lastMsg

    fun getLastReadTime(): Long = lastReadTime

    fun getStrongNotices(): List<KIMCoreNotice> = strongNotices

    fun getTargetUid(): String = targetUid

    fun getUnReadCount(): Int = unReadCount

    fun getUpdateTime(): Long = updateTime

    fun setBoxType(boxType: Int) {
        this.boxType = boxType
    }

    fun setChatBizData(s: String?) {
        chatBizData = s ?: ""
    }

    fun setChatCustomData(s: String?) {
        chatCustomData = s ?: ""
    }

    fun setChatId(s: String?) {
        chatId = s ?: ""
    }

    fun setChatName(s: String?) {
        chatName = s ?: ""
    }

    fun setChatType(chatType: Int) {
        this.chatType = chatType
    }

    fun setDraft(draft: KIMCoreDraft?) {
        this.draft = draft
    }

    fun setLastMsg(lastMsg: KIMCoreMessage?) {
        // A null message is replaced by an empty KIMCoreMessage carrying this chat's assumerId, so
        // lastMsg is never null.
        this.lastMsg = lastMsg ?: KIMCoreMessage().apply { setChatAssumerId(assumerId) }
    }

    fun setLastReadTime(lastReadTime: Long) {
        this.lastReadTime = lastReadTime
    }

    fun setStrongNotices(list: List<KIMCoreNotice>?) {
        strongNotices = list ?: arrayListOf()
    }

    fun setTargetUid(s: String?) {
        targetUid = s ?: ""
    }

    fun setUnReadCount(unReadCount: Int) {
        this.unReadCount = unReadCount
    }

    fun setUpdateTime(updateTime: Long) {
        this.updateTime = updateTime
    }

    /**
     * Creates a default KIMChatSetting when none exists so the flag has somewhere to be stored.
     * After that, isStick reports the stored value.
     */
    fun setStick(isStick: Boolean) {
        if (null == chatSetting) {
            chatSetting = KIMChatSetting()
        }
        chatSetting?.isStickied = isStick
    }

    /**
     * Uses the same lazy creation as setStick, applied to the disband flag.
     */
    fun setDisband(isDisband: Boolean) {
        if (null == chatSetting) {
            chatSetting = KIMChatSetting()
        }
        chatSetting?.isDisband = isDisband
    }

    // Stickied chats come first, then newest update time first
    override fun compareTo(chat: KIMCoreChat): Int {
        val thisLastTime = this.updateTime
        val otherLastTime = chat.updateTime
        // Example: a stickied A (updateTime 5) against an unstickied B (updateTime 9) gives -1, so
        // A comes first. For two unstickied chats at 9 and 5, the one at 9 gets 5.compareTo(9) =
        // -1, so it sorts first. Equal times return 0.
        return when {
            this.isStick && chat.isStick -> otherLastTime.compareTo(thisLastTime)
            this.isStick -> -1
            chat.isStick -> 1
            else -> otherLastTime.compareTo(thisLastTime)
        }
    }

}
