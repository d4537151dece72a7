/*
 * Models a plain text message with text, extra and tag strings serialized under the annotated JSON
 * keys; the setters and the create factory turn null into an empty string. contentType is fixed at
 * construction as the ordinal of TYPE_TEXT. Equality and hashing use the same four fields: text,
 * extra, tag and contentType.
 */
package com.velberia.kim.core.api.content

import com.google.gson.annotations.SerializedName
import com.velberia.kim.core.model.MessageType
import java.util.ArrayList
import java.util.Objects

class KIMCoreTextMessage : KIMCoreMessageContent() {

    @JvmField
    @SerializedName("text")
    var text: String = ""

    fun getText(): String {
        return text
    }

    fun setText(value: String?) {
        text = value ?: ""
    }

    @JvmField
    @SerializedName("extra")
    var extra: String = ""

    fun getExtra(): String {
        return extra
    }

    fun setExtra(value: String?) {
        extra = value ?: ""
    }

    @JvmField
    @SerializedName("tag")
    var tag: String = ""

    fun getTag(): String {
        return tag
    }

    fun setTag(value: String?) {
        tag = value ?: ""
    }

    @SerializedName("content_type")
    val contentType: Int = type().ordinal

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || KIMCoreTextMessage::class.java != other.javaClass) {
            return false
        }

        val that = other as KIMCoreTextMessage

        // Compares text, then extra, then tag, and returns false at the first mismatch before it
        // checks contentType.
        return if (this.text != that.text) false else if (this.extra != that.extra) false else if (this.tag != that.tag) false else this.contentType == that.contentType

    }

    override fun hashCode(): Int {
        return Objects.hash(text, tag, contentType, extra)
    }

    override fun toString(): String {
        return ("KIMCoreTextMessage{"
                + "text='" + text + '\''.toString()
                + ", contentType='" + contentType + '\''.toString()
                + ", extra='" + extra + '\''.toString()
                + ", tag='" + tag + '\''.toString()
                + '}'.toString())
    }

    override fun type(): MessageType {
        return MessageType.TYPE_TEXT
    }

    /**
     * Returns a new empty list on each call.
     */
    override fun userIds(): List<String> {
        return ArrayList()
    }

    companion object {
        /**
         * 文本
         */
        @JvmStatic
        fun create(content: String?): KIMCoreTextMessage {
            val textMessage = KIMCoreTextMessage()
            textMessage.setText(content)
            return textMessage
        }
    }

}
