/*
 * Custom message content with a content string and a customize type, where the content format is
 * defined by the using side. Null inputs to the constructor or create become empty strings, and
 * the getters also return an empty string in place of a null field. contentType is fixed to the
 * ordinal of TYPE_CUSTOMIZE. copy, equals, hashCode and toString all work on content and customize
 * type, and the last three also use contentType.
 */
package com.velberia.kim.core.api.content

import com.google.gson.annotations.SerializedName
import com.velberia.kim.core.model.MessageType
import java.util.Objects

/**
 * 自定义消息: 由作业务自行再定义一层子消息格式
 */
open class KIMCoreCustomizeMessage : KIMCoreMessageContent {

    @SerializedName("content")
    var content: String = ""
        get() = field ?: ""

    @SerializedName("customize_type")
    var customizeType: String = ""
        get() = field ?: ""

    /**
     * The stored number follows the ordinal of TYPE_CUSTOMIZE, so reordering MessageType changes
     * it.
     */
    @SerializedName("content_type")
    val contentType: Int = type().ordinal

    constructor() : super()

    constructor(content: String?, customizeType: String?) : super() {
        this.content = content ?: ""
        this.customizeType = customizeType ?: ""
    }

    /**
     * Always builds a plain KIMCoreCustomizeMessage, even when called on a subclass, and
     * contentType is computed again rather than copied.
     */
    fun copy(): KIMCoreCustomizeMessage {
        return KIMCoreCustomizeMessage().also {
            it.content = content
            it.customizeType = customizeType
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requiring the exact same class means a subclass instance is never equal to a base
        // instance, even with equal fields.
        if (other == null || javaClass != other.javaClass) return false
        other as KIMCoreCustomizeMessage
        return content == other.content
                && customizeType == other.customizeType
                && contentType == other.contentType
    }

    override fun hashCode(): Int {
        return Objects.hash(content, customizeType, contentType)
    }

    override fun toString(): String {
        return "KIMCoreCustomizeMessage{" +
                "content='" + content + '\'' +
                ", customizeType='" + customizeType + '\'' +
                ", contentType='" + contentType + '\'' +
                '}'
    }

    override fun type(): MessageType {
        return MessageType.TYPE_CUSTOMIZE
    }

    /**
     * Customized content refers to no users, so a fresh empty list is returned.
     */
    override fun userIds(): MutableList<String> {
        return ArrayList()
    }

    companion object {
        @JvmStatic
        fun create(content: String?, customizeType: String?): KIMCoreCustomizeMessage {
            return KIMCoreCustomizeMessage(content, customizeType)
        }
    }
}
