/*
 * Holds the metadata of a voice message: store key, upload flag, byte size, format, the codes
 * string, duration, sample rate, sample bits and channel, each mapped to a JSON key through Gson's
 * SerializedName. Either create factory builds an instance and assigns through the setters, so
 * null strings are stored as empty strings. The ordinal of the TYPE_VOICE tag is captured in
 * contentType at construction and serialized with the rest. equals, hashCode and toString cover
 * the same ten fields, and none from the parent class.
 */
package com.velberia.kim.core.api.content

import com.google.gson.annotations.SerializedName
import com.velberia.kim.core.model.MessageType
import java.util.Objects

class KIMCoreVoiceMessage : KIMCoreMediaMessageContent() {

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

    @SerializedName("codes")
    var codes: String? = ""
        set(value) {
            field = value ?: ""
        }

    @SerializedName("duration")
    var duration = 0L

    @SerializedName("sampleRate")
    var sampleRate = 0

    @SerializedName("sampleBits")
    var sampleBits = 0

    @SerializedName("channel")
    var channel = 0

    @SerializedName("content_type")
    val contentType = type().ordinal // 消息内容类型，对应 MessageType。

    companion object {
        /**
         * The parameters put sampleBits before sampleRate, the reverse of the field order:
         * create(key, false, 2048, "f", "c", 3, 16, 44100, 1) sets sampleBits to 16 and sampleRate
         * to 44100.
         */
        @JvmStatic
        fun create(
            storeKey: String?,
            isUploadIsCustom: Boolean,
            size: Long,
            format: String?,
            codes: String?,
            duration: Long,
            sampleBits: Int,
            sampleRate: Int,
            channel: Int
        ): KIMCoreVoiceMessage {
            return KIMCoreVoiceMessage().also {
                it.storeKey = storeKey
                it.isUploadIsCustom = isUploadIsCustom
                it.size = size
                it.format = format
                it.codes = codes
                it.duration = duration
                it.sampleBits = sampleBits
                it.sampleRate = sampleRate
                it.channel = channel
            }
        }

        /**
         * Builds a voice message with only format, codes and audio parameters set; storeKey stays
         * empty, and size and duration stay 0.
         */
        @JvmStatic
        fun create(
            format: String?,
            codes: String?,
            sampleBits: Int,
            sampleRate: Int,
            channel: Int
        ): KIMCoreVoiceMessage {
            return KIMCoreVoiceMessage().also {
                it.isUploadIsCustom = false
                it.format = format
                it.codes = codes
                it.sampleBits = sampleBits
                it.sampleRate = sampleRate
                it.channel = channel
            }
        }
    }

    override fun type(): MessageType = MessageType.TYPE_VOICE

    override fun userIds(): List<String> = mutableListOf()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, so subclasses are never equal to this type.
        if (other == null || KIMCoreVoiceMessage::class.java != other.javaClass) return false
        other as KIMCoreVoiceMessage
        return (isUploadIsCustom == other.isUploadIsCustom
                && size == other.size
                && duration == other.duration
                && sampleRate == other.sampleRate
                && sampleBits == other.sampleBits
                && channel == other.channel
                && storeKey == other.storeKey
                && format == other.format
                && codes == other.codes
                && contentType == other.contentType)
    }

    override fun hashCode(): Int =
        Objects.hash(
            storeKey,
            isUploadIsCustom,
            size,
            format,
            codes,
            duration,
            sampleRate,
            sampleBits,
            channel,
            contentType
        )

    override fun toString(): String {
        return "KIMCoreVoiceMessage{" +
                "storeKey='" + storeKey + '\'' +
                ", uploadIsCustom=" + isUploadIsCustom +
                ", size=" + size +
                ", format='" + format + '\'' +
                ", codes='" + codes + '\'' +
                ", duration=" + duration +
                ", sampleRate=" + sampleRate +
                ", sampleBits=" + sampleBits +
                ", channel=" + channel +
                ", contentType=" + contentType +
                '}'
    }

}
