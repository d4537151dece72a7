/*
 * Models a mixed picture-and-text message as an ordered list of items, each wrapping either a text
 * message or an image message. Items are appended through addItem, which ignores null, or supplied
 * all at once through the create factories. getImageItemCount scans the list for image items.
 * Equality compares only the item list and contentType, not the inherited name or local paths.
 */
package com.velberia.kim.core.api.content

import com.google.gson.annotations.SerializedName
import com.velberia.kim.core.model.MessageType
import java.io.Serializable
import java.util.ArrayList
import java.util.Objects

class KIMCorePicTextMessage : KIMCoreMediaMessageContent() {

    @SerializedName("picTextMessageItemList")
    var picTextMessageItemList: MutableList<KIMCorePicTextMessageItem> = mutableListOf()

    /**
     * Fixed at construction as the ordinal of TYPE_PIC_TEXT, so its value follows the order of
     * MessageType's constants.
     */
    @SerializedName("content_type")
    val contentType: Int = type().ordinal

    /**
     * Wraps the text in a new item at the end of the list; a null argument adds nothing.
     */
    fun addItem(message: KIMCoreTextMessage?) {
        if (message == null) {
            return
        }
        picTextMessageItemList.add(KIMCorePicTextMessageItem(message))
    }

    fun addItem(message: KIMCoreImageMessage?) {
        if (message == null) {
            return
        }
        picTextMessageItemList.add(KIMCorePicTextMessageItem(message))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || KIMCorePicTextMessage::class.java != other.javaClass) {
            return false
        }

        val that = other as KIMCorePicTextMessage

        return if (this.picTextMessageItemList != that.picTextMessageItemList) false else this.contentType == that.contentType

    }

    /**
     * Counts items whose imageMessage is set. For a list of text, image, image the result is 2,
     * and an item with neither part set is not counted.
     */
    fun getImageItemCount(): Int {
        if (picTextMessageItemList.isEmpty()) {
            return 0
        }
        var count = 0
        val size = picTextMessageItemList.size
        for (i in 0 until size) {
            if (picTextMessageItemList[i].imageMessage != null) {
                count++
            }
        }
        return count
    }

    override fun hashCode(): Int {
        return Objects.hash(picTextMessageItemList, contentType)
    }

    override fun toString(): String {
        return ("KIMCorePicTextMessage{"
                + "picTextMessageItemList=" + picTextMessageItemList
                + "contentType=" + contentType
                + '}'.toString())
    }

    override fun type(): MessageType {
        return MessageType.TYPE_PIC_TEXT
    }

    override fun userIds(): List<String> {
        return ArrayList()
    }

    /**
     * Holds one part only: each constructor sets its own field and leaves the other null, and a
     * null argument leaves both null. The setters are private, so within Kotlin only the
     * constructors assign them.
     */
    class KIMCorePicTextMessageItem : Serializable {
        @SerializedName("textMessage")
        var textMessage: KIMCoreTextMessage? = null
            private set

        @SerializedName("imageMessage")
        var imageMessage: KIMCoreImageMessage? = null
            private set

        constructor(textMessage: KIMCoreTextMessage?) {
            if (textMessage == null) {
                return
            }
            this.textMessage = textMessage
        }

        constructor(imageMessage: KIMCoreImageMessage?) {
            if (imageMessage == null) {
                return
            }

            this.imageMessage = imageMessage
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) {
                return true
            }
            if (other == null || KIMCorePicTextMessageItem::class.java != other.javaClass) {
                return false
            }

            val that = other as KIMCorePicTextMessageItem

            // Two items are equal when their text parts are equal and their image parts are equal,
            // with null matching null.
            return if (this.textMessage != that.textMessage) false else this.imageMessage == that.imageMessage
        }

        override fun hashCode(): Int {
            return Objects.hash(textMessage, imageMessage)
        }

        override fun toString(): String {
            return ("KIMCorePicTextMessageItem{"
                    + "textMessage=" + textMessage
                    + ", imageMessage=" + imageMessage + '}'.toString())
        }
    }

    companion object {

        @JvmStatic
        fun create(list: List<KIMCorePicTextMessageItem>?): KIMCorePicTextMessage {
            val picTextMessage = KIMCorePicTextMessage()
            picTextMessage.picTextMessageItemList = list?.toMutableList() ?: mutableListOf()
            return picTextMessage
        }

        @JvmStatic
        fun create(): KIMCorePicTextMessage {
            val picTextMessage = KIMCorePicTextMessage()
            picTextMessage.picTextMessageItemList = mutableListOf()
            return picTextMessage
        }
    }
}
