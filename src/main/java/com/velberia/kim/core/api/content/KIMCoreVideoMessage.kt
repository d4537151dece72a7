/*
 * Holds the metadata of a video message: store keys for the video and its cover, an upload flag,
 * byte size, format, codec, duration and cover size, each mapped to a JSON key through Gson's
 * SerializedName. Instances come from one of two create factories, which assign through the
 * setters so that null strings become empty strings. The ordinal of the type() tag is stored in
 * contentType when the object is built, so it is written to JSON with the other fields. equals,
 * hashCode and toString all cover the same ten fields declared here and none from the parent
 * class.
 */
package com.velberia.kim.core.api.content

import com.google.gson.annotations.SerializedName
import com.velberia.kim.core.model.MessageType
import java.util.Objects

class KIMCoreVideoMessage : KIMCoreMediaMessageContent() {

    @SerializedName("storeKey")
    var storeKey: String? = ""
        set(value) {
            field = value ?: ""
        }

    @SerializedName("uploadIsCustom")
    var isUploadIsCustom = false

    @SerializedName("size")
    var size = 0L

    @SerializedName("format")
    var format: String? = ""
        set(value) {
            field = value ?: ""
        }

    @SerializedName("codec")
    var codec: String? = ""
        set(value) {
            field = value ?: ""
        }

    @SerializedName("duration")
    var duration = 0L

    @SerializedName("coverStoreKey")
    var coverStoreKey: String? = ""
        set(value) {
            field = value ?: ""
        }

    @SerializedName("coverWidth")
    var coverWidth = 0

    @SerializedName("coverHeight")
    var coverHeight = 0

    @SerializedName("content_type")
    val contentType = type().ordinal // 消息内容类型，对应 MessageType。

    companion object {
        /**
         * Builds a fully described video; localPath goes to the parent's setName and so takes no
         * part in equals or hashCode here.
         */
        @JvmStatic
        fun create(
            storeKey: String?,
            isUploadIsCustom: Boolean,
            size: Long,
            format: String?,
            codec: String?,
            duration: Long,
            coverStoreKey: String?,
            coverHeight: Int,
            coverWidth: Int,
            localPath: String?
        ): KIMCoreVideoMessage {
            return KIMCoreVideoMessage().also {
                it.storeKey = storeKey
                it.isUploadIsCustom = isUploadIsCustom
                it.size = size
                it.format = format
                it.codec = codec
                it.duration = duration
                it.coverStoreKey = coverStoreKey
                it.coverHeight = coverHeight
                it.coverWidth = coverWidth
                it.setName(localPath)
            }
        }

        /**
         * Builds a video with only codec, format and cover size set; storeKey and coverStoreKey
         * stay empty, and size and duration stay 0.
         */
        @JvmStatic
        fun create(
            codec: String?,
            format: String?,
            coverHeight: Int,
            coverWidth: Int,
        ): KIMCoreVideoMessage {
            return KIMCoreVideoMessage().also {
                it.isUploadIsCustom = false
                it.codec = codec
                it.format = format
                it.coverHeight = coverHeight
                it.coverWidth = coverWidth
            }
        }
    }

    override fun type(): MessageType = MessageType.TYPE_VIDEO

    override fun userIds(): List<String> = mutableListOf()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An exact class check, so an instance of a subclass never equals an instance of this
        // class.
        if (other == null || KIMCoreVideoMessage::class.java != other.javaClass) return false
        other as KIMCoreVideoMessage
        return (isUploadIsCustom == other.isUploadIsCustom
                && size == other.size
                && duration == other.duration
                && coverWidth == other.coverWidth
                && coverHeight == other.coverHeight
                && storeKey == other.storeKey
                && format == other.format
                && codec == other.codec
                && coverStoreKey == other.coverStoreKey
                && contentType == other.contentType)
    }

    override fun hashCode(): Int =
        Objects.hash(
            storeKey,
            isUploadIsCustom,
            size,
            format,
            codec,
            duration,
            coverStoreKey,
            coverWidth,
            coverHeight,
            contentType
        )

    override fun toString(): String {
        return "KIMCoreVideoMessage{" +
                "storeKey='" + storeKey + '\'' +
                ", uploadIsCustom=" + isUploadIsCustom +
                ", size=" + size +
                ", format='" + format + '\'' +
                ", codec='" + codec + '\'' +
                ", duration=" + duration +
                ", coverStoreKey='" + coverStoreKey + '\'' +
                ", coverWidth=" + coverWidth +
                ", coverHeight=" + coverHeight +
                ", contentType=" + contentType +
                '}'
    }

}
