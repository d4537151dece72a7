/*
 * App-defined custom message content carrying a raw content string, a customize type and a
 * description. The nullable constructor and create both turn null into an empty string.
 * contentType is fixed at construction to the ordinal of TYPE_APP_CUSTOMIZE. Equality, hashing and
 * toString all use the same four fields, so two messages with equal text compare and hash alike.
 */
package com.velberia.kim.core.api.content

import com.google.gson.annotations.SerializedName
import com.velberia.kim.core.model.MessageType
import java.util.Objects

/**
 * App业务自定义消息, 与[KIMCoreCustomizeMessage]（作业务自定义消息）不同
 * 可由不同的App各自定义一套该消息格式
 */
open class KIMCoreAppCustomizeMessage : KIMCoreMessageContent {

    /**
     * The getter's elvis returns an empty string even if Gson reflection has written null into the
     * field.
     */
    @SerializedName("content")
    var content: String = ""
        get() = field ?: ""

    @SerializedName("customize_type")
    var customizeType: String = ""
        get() = field ?: ""

    /**
     * Serialized as the ordinal of the message kind, so reordering MessageType entries changes the
     * stored number.
     */
    @SerializedName("content_type")
    val contentType: Int = type().ordinal

    @SerializedName("msg_desc")
    var msgDesc: String = ""
        get() = field ?: ""

    constructor() : super()

    constructor(content: String?, customizeType: String?, msgDesc: String?) : super() {
        this.content = content ?: ""
        this.customizeType = customizeType ?: ""
        this.msgDesc = msgDesc ?: ""
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requiring the exact same class means a subclass instance is never equal to a base
        // instance.
        if (other == null || javaClass != other.javaClass) return false
        other as KIMCoreAppCustomizeMessage
        return content == other.content
                && customizeType == other.customizeType
                && contentType == other.contentType
                && msgDesc == other.msgDesc
    }

    override fun hashCode(): Int {
        return Objects.hash(content, customizeType, contentType, msgDesc)
    }

    override fun toString(): String {
        return "KIMCoreAppCustomizeMessage{" +
                "content='" + content + '\'' +
                ", customizeType='" + customizeType + '\'' +
                ", contentType='" + contentType + '\'' +
                ", msgDesc='" + msgDesc + '\'' +
                '}'
    }

    override fun type(): MessageType {
        return MessageType.TYPE_APP_CUSTOMIZE
    }

    /**
     * This content refers to no users, so a fresh empty list is returned.
     */
    override fun userIds(): List<String> {
        return ArrayList()
    }

    companion object {
        @JvmStatic
        fun create(content: String?, customizeType: String?, msgDesc: String?): KIMCoreAppCustomizeMessage {
            return KIMCoreAppCustomizeMessage(content, customizeType, msgDesc)
        }
    }
}
