/*
 * Models an image message payload whose fields are serialized under the JSON keys given by the
 * SerializedName annotations. Upload data (storeKey, thumbnail, uploadIsCustom), dimensions, byte
 * size and format live here, while name and local paths come from the media base class. The two
 * create factories fill different subsets of fields. Neither factory sets extra or tag, which stay
 * empty until their setters run. Equality and hashing cover only fields declared in this class, so
 * two images that differ only in name or local paths compare equal.
 */
package com.velberia.kim.core.api.content

import com.google.gson.annotations.SerializedName
import com.velberia.kim.core.model.MessageType
import java.util.ArrayList
import java.util.Objects

class KIMCoreImageMessage : KIMCoreMediaMessageContent() {
    @JvmField
    @SerializedName("storeKey")
    var storeKey: String = ""

    fun getStoreKey(): String {
        return storeKey
    }

    /**
     * A null argument is stored as an empty string, so this setter never leaves the field null;
     * the other String setters in this class follow the same rule.
     */
    fun setStoreKey(value: String?) {
        storeKey = value ?: ""
    }

    @JvmField
    @SerializedName("thumbnail")
    var thumbnail: String = ""

    fun getThumbnail(): String {
        return thumbnail
    }

    fun setThumbnail(value: String?) {
        thumbnail = value ?: ""
    }

    /**
     * Unlike its neighbours this has no JvmField, so Kotlin generates the accessor pair for Java
     * callers; both factories assign it explicitly.
     */
    @SerializedName("uploadIsCustom")
    var isUploadIsCustom: Boolean = false

    //图片大小
    @JvmField
    @SerializedName("size")
    var size: Long = 0

    fun getSize(): Long {
        return size
    }

    @JvmField
    @SerializedName("format")
    var format: String = ""

    fun getFormat(): String {
        return format
    }

    fun setFormat(value: String?) {
        format = value ?: ""
    }

    //宽度
    @JvmField
    @SerializedName("width")
    var width: Int = 0

    fun getWidth(): Int {
        return width
    }

    //高度
    @JvmField
    @SerializedName("height")
    var height: Int = 0

    fun getHeight(): Int {
        return height
    }

    /**
     * Computed once at construction from the ordinal of type(), so the serialized number is the
     * position of TYPE_IMAGE in MessageType and changes if that enum's constants are reordered.
     */
    @SerializedName("content_type")
    val contentType: Int = type().ordinal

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

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Requires the exact runtime class, so an instance of any other class is never equal even
        // when its fields match.
        if (other == null || KIMCoreImageMessage::class.java != other.javaClass) {
            return false
        }

        val that = other as KIMCoreImageMessage

        return (this.isUploadIsCustom == that.isUploadIsCustom
                && this.size == that.size
                && this.width == that.width
                && this.height == that.height
                && this.storeKey == that.storeKey
                && this.thumbnail == that.thumbnail
                && this.format == that.format
                && this.extra == that.extra
                && this.tag == that.tag
                && this.contentType == that.contentType)
    }

    /**
     * Hashes the same ten fields that equals compares, so equal objects get equal hashes.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            storeKey, thumbnail, isUploadIsCustom, size, format, width, height,
            contentType, extra, tag
        )
    }

    /**
     * Includes the inherited local path, which equals and hashCode ignore.
     */
    override fun toString(): String {
        return ("KIMCoreImageMessage{"
                + "storeKey='" + storeKey + '\''.toString()
                + ", thumbnail='" + thumbnail + '\''.toString()
                + ", localPath='" + getLocalPath() + '\''.toString()
                + ", uploadIsCustom=" + isUploadIsCustom
                + ", size=" + size
                + ", format='" + format + '\''.toString()
                + ", width=" + width
                + ", height=" + height
                + ", contentType=" + contentType
                + ", extra='" + extra + '\''.toString()
                + ", tag='" + tag + '\''.toString()
                + '}'.toString())
    }

    override fun type(): MessageType {
        return MessageType.TYPE_IMAGE
    }

    /**
     * Returns a new empty list on each call.
     */
    override fun userIds(): List<String> {
        return ArrayList()
    }

    companion object {
        @JvmStatic
        fun create(format: String?, width: Int, height: Int): KIMCoreImageMessage {
            val imageMessage = KIMCoreImageMessage()
            imageMessage.isUploadIsCustom = false
            imageMessage.width = width
            imageMessage.height = height
            imageMessage.setFormat(format)
            return imageMessage
        }

        @JvmStatic
        fun create(
            isUploadIsCustom: Boolean,
            storeKey: String?,
            thumbnail: String?,
            size: Long,
            format: String?,
            width: Int,
            height: Int,
            name: String?
        ): KIMCoreImageMessage {
            // Every String argument goes through its setter, so nulls become empty strings; name
            // is stored in the inherited base-class field.
            val imageMessage = KIMCoreImageMessage()
            imageMessage.setFormat(format)
            imageMessage.isUploadIsCustom = isUploadIsCustom
            imageMessage.setStoreKey(storeKey)
            imageMessage.width = width
            imageMessage.height = height
            imageMessage.size = size
            imageMessage.setThumbnail(thumbnail)
            imageMessage.setName(name)
            return imageMessage
        }
    }
}
