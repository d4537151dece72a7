/*
 * File message content that adds a size, a store key and a custom-upload flag to the media base
 * class, with the name held by that base class. The no-argument create gives a default instance:
 * flag false, size 0, empty store key. The other create sets all four values and turns a null
 * store key into an empty string. Equality and hashing both cover the store key, name, flag, size
 * and contentType, so equal messages hash alike.
 */
package com.velberia.kim.core.api.content

import com.google.gson.annotations.SerializedName
import com.velberia.kim.core.model.MessageType
import java.util.Objects

class KIMCoreFileMessage : KIMCoreMediaMessageContent() {

    @SerializedName("uploadIsCustom")
    var isUploadIsCustom: Boolean = false

    @SerializedName("size")
    var size: Long = 0

    @SerializedName("storeKey")
    var storeKey: String = ""
        set(value) {
            field = value ?: ""
        }

    /**
     * Serialized as the ordinal of TYPE_FILE, so reordering MessageType changes the stored number.
     */
    @SerializedName("content_type")
    val contentType: Int = type().ordinal

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact class, so only another KIMCoreFileMessage can be equal.
        if (other == null || KIMCoreFileMessage::class.java != other.javaClass) return false
        val that = other as KIMCoreFileMessage
        return (this.isUploadIsCustom == that.isUploadIsCustom
                && size == that.size
                && storeKey == that.storeKey
                && name == that.name
                && contentType == that.contentType)
    }

    override fun hashCode(): Int {
        return Objects.hash(storeKey, name, isUploadIsCustom, size, contentType)
    }

    override fun toString(): String {
        return (("KIMCoreFileMessage{" + "storeKey='" + storeKey
                + '\''
                + ", name='" + name
                + '\''
                + ", uploadIsCustom=" + isUploadIsCustom
                + ", size=" + size
                + ", contentType=" + contentType
                + '}'))
    }

    override fun type(): MessageType {
        return MessageType.TYPE_FILE
    }

    override fun userIds(): MutableList<String> {
        return ArrayList()
    }

    companion object {
        @JvmStatic
        fun create(): KIMCoreFileMessage {
            return KIMCoreFileMessage().also {
                // Sets the flag to false, the same as its default, and leaves size at 0 and
                // storeKey empty.
                it.isUploadIsCustom = false
            }
        }

        @JvmStatic
        fun create(
            uploadIsCustom: Boolean,
            storeKey: String?,
            size: Long,
            name: String?): KIMCoreFileMessage {
            return KIMCoreFileMessage().also { msg ->
                msg.setName(name)
                msg.size = size
                // A null storeKey is stored as an empty string, so it never holds null after
                // create.
                msg.storeKey =  storeKey?: ""
                msg.isUploadIsCustom = uploadIsCustom
            }
        }
    }
}
