/*
 * Models a merged forward: a title, the ids of the forwarded messages, a time range and one
 * preview per message, all serialized under the annotated JSON keys. The secondary constructor
 * converts a KIMMergeForward into this form and wraps each of its KIMMsgPreview entries in a
 * KIMCoreMsgPreview. The nested ForwardResult and FailureDesc convert a ForwardBatchResult into a
 * list of forwarded messages and a list of failed chats. Equality and hashing read the ids through
 * getMsgIds, so a null id list and an empty one are treated alike.
 */
package com.velberia.kim.core.api.content

import com.google.gson.annotations.SerializedName
import com.velberia.kim.core.api.KIMCoreMessage
import com.velberia.kim.core.model.KIMMergeForward
import com.velberia.kim.core.model.KIMMessage
import com.velberia.kim.core.model.MessageType
import com.velberia.kim.core.service.model.ForwardBatchResult
import java.io.Serializable
import java.util.ArrayList
import java.util.Objects

class KIMCoreMergeForwardMessage : KIMCoreMessageContent {
    @JvmField
    @SerializedName("title")
    var title: String = ""

    fun getTitle(): String {
        return title
    }

    fun setTitle(value: String?) {
        title = value ?: ""
    }

    @SerializedName("msgIds")
    private var msgIds: MutableList<Long>? = mutableListOf()

    /**
     * When the field is null this returns a new empty list that is not stored, so items added to
     * it are lost; after a non-null set, the stored list itself is returned.
     */
    fun getMsgIds(): MutableList<Long> {
        return msgIds ?: mutableListOf()
    }

    /**
     * Keeps the given list instance rather than copying it, so later changes made through the
     * caller's reference show up here.
     */
    fun setMsgIds(value: MutableList<Long>?) {
        msgIds = value ?: mutableListOf()
    }

    @SerializedName("msgPreview")
    var msgPreview: MutableList<KIMCoreMsgPreview> = mutableListOf()

    /**
     * Fixed at construction as the ordinal of TYPE_MERGE, so its value depends on the order of
     * MessageType's constants.
     */
    @SerializedName("content_type")
    val contentType: Int = type().ordinal
    @JvmField
    @SerializedName("startTime")
    var startTime: Long = 0
    @JvmField
    @SerializedName("endTime")
    var endTime: Long = 0

    constructor()

    /**
     * Title, ids and time range are copied before the preview check, so the early return below
     * skips only the preview conversion; a null or empty preview list leaves msgPreview empty.
     */
    constructor(forward: KIMMergeForward) {
        // Takes the localized title from the source.
        setTitle(forward.localizedTitle)
        setMsgIds(forward.msgIds)
        startTime = forward.startTime
        endTime = forward.endTime

        val msgPreviews = forward.msgPreview

        if (msgPreviews == null || msgPreviews.isEmpty()) {
            return
        }

        val size = msgPreviews.size
        for (i in 0 until size) {
            val preview = msgPreviews[i]
            // Appends to the list created by the field initializer and keeps the source order, so
            // three source previews become three KIMCoreMsgPreview entries at indices 0 to 2.
            msgPreview.add(KIMCoreMsgPreview(preview))
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Requires the exact runtime class, so objects of any other class are never equal.
        if (other == null || KIMCoreMergeForwardMessage::class.java != other.javaClass) {
            return false
        }

        val that = other as KIMCoreMergeForwardMessage

        // Because both sides call getMsgIds, a null id field on one side equals an empty list on
        // the other.
        return (this.startTime == that.startTime
                && this.endTime == that.endTime
                && this.title == that.title
                && this.getMsgIds() == that.getMsgIds()
                && this.msgPreview == that.msgPreview
                && this.contentType == that.contentType)

    }

    override fun hashCode(): Int {
        return Objects.hash(title, getMsgIds(), startTime, endTime, msgPreview, contentType)
    }

    override fun toString(): String {
        return ("KIMCoreMergeForwardMessage{"
                + "title='" + title + '\''.toString()
                + ", msgIds=" + getMsgIds()
                + ", startTime=" + startTime
                + ", endTime=" + endTime
                + ", msgPreview=" + msgPreview
                + ", contentType=" + contentType
                + '}'.toString())
    }

    override fun type(): MessageType {
        return MessageType.TYPE_MERGE
    }

    override fun userIds(): List<String> {
        return ArrayList()
    }

    /**
     * Flattened preview of one forwarded message: its id, sender, display name, preview text and
     * ctime value, with null strings from the source stored as empty strings.
     */
    class KIMCoreMsgPreview : Serializable {
        @JvmField
        @SerializedName("msgId")
        var msgId: Long = 0

        fun getMsgId(): Long {
            return msgId
        }

        @JvmField
        @SerializedName("sender")
        var sender: String = ""

        fun getSender(): String {
            return sender
        }

        fun setSender(value: String?) {
            sender = value ?: ""
        }

        @JvmField
        @SerializedName("name")
        var name: String = ""

        fun getName(): String {
            return name
        }

        fun setName(value: String?) {
            name = value ?: ""
        }

        @JvmField
        @SerializedName("contentPreviews")
        var contentPreviews: String = ""

        fun getContentPreviews(): String {
            return contentPreviews
        }

        fun setContentPreviews(value: String?) {
            contentPreviews = value ?: ""
        }

        @JvmField
        @SerializedName("ctime")
        var ctime: Long = 0

        fun getCtime(): Long {
            return ctime
        }

        constructor() {
            sender = ""
            name = ""
            contentPreviews = ""
        }

        /**
         * Takes the localized name and localized content preview from the source.
         */
        constructor(preview: KIMMergeForward.KIMMsgPreview) {
            msgId = preview.msgId
            setSender(preview.sender)
            setName(preview.localizedName)
            setContentPreviews(preview.localizedContentPreview)
            ctime = preview.ctime
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }

            if (other == null || KIMCoreMsgPreview::class.java != other.javaClass) {
                return false
            }

            val that = other as KIMCoreMsgPreview

            return (this.msgId == that.msgId
                    && this.ctime == that.ctime
                    && this.sender == that.sender
                    && this.name == that.name
                    && this.contentPreviews == that.contentPreviews)
        }

        override fun hashCode(): Int {
            return Objects.hash(msgId, sender, name, contentPreviews, ctime)
        }

        override fun toString(): String {
            return "KIMCoreMsgPreview{" +
                    "msgId=" + msgId +
                    ", sender='" + sender + '\''.toString() +
                    ", name='" + name + '\''.toString() +
                    ", contentPreviews='" + contentPreviews + '\''.toString() +
                    ", ctime=" + ctime +
                    '}'.toString()
        }
    }

    /**
     * Built only from a ForwardBatchResult; a null result leaves both lists empty.
     */
    class ForwardResult : Serializable {
        /**
         * 转发成功的 KIMMessages
         */
        @SerializedName("suss_msgs")
        var msgs: MutableList<KIMCoreMessage> = mutableListOf()

        /**
         * 转发失败的 Chats
         */
        @SerializedName("fail_chats")
        var failChats: MutableList<FailureDesc> = mutableListOf()

        constructor(result: ForwardBatchResult?) {
            if (result == null) {
                return
            }

            // Each source failure descriptor becomes a FailureDesc and each source message is
            // wrapped in a KIMCoreMessage, in source order.
            for (desc: ForwardBatchResult.FailureDesc in result.failedDescs) {
                failChats.add(FailureDesc(desc))
            }
            for (message: KIMMessage in result.messages) {
                msgs.add(KIMCoreMessage(message))
            }
        }
    }

    /**
     * Copies chat id, message id and error text from the source descriptor; errMsg may stay null.
     */
    class FailureDesc(desc: ForwardBatchResult.FailureDesc) : Serializable {
        var chatId: String
        var msgId: String
        var errMsg: String?

        init {
            chatId = desc.chatId
            msgId = desc.msgId
            errMsg = desc.errMsg
        }
    }
}
