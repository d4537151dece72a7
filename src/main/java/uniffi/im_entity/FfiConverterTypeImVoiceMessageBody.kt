/*
 * Converts ImVoiceMessageBody to and from a flat byte buffer, one field at a time, through the
 * primitive converters. The buffer holds bare values with no tags. Because of that, read, write
 * and allocationSize must list the eleven fields in one order: eight required values, then three
 * optional strings.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

internal object FfiConverterTypeImVoiceMessageBody : FfiConverterRustBuffer<ImVoiceMessageBody> {
    /**
     * Each argument reads from where the previous one stopped, so the written argument order is
     * the wire order.
     */
    override fun read(buf: ByteBuffer) = ImVoiceMessageBody(
        storeKey = FfiConverterString.read(buf),
        size = FfiConverterLong.read(buf),
        format = FfiConverterString.read(buf),
        codec = FfiConverterString.read(buf),
        duration = FfiConverterLong.read(buf),
        sampleRate = FfiConverterInt.read(buf),
        sampleBits = FfiConverterInt.read(buf),
        channel = FfiConverterInt.read(buf),
        sourceId = FfiConverterOptionalString.read(buf),
        localUrl = FfiConverterOptionalString.read(buf),
        rawUrl = FfiConverterOptionalString.read(buf),
    )

    /**
     * The sum matches write's output only while both list the same fields. sampleRate, sampleBits
     * and channel each add one Int's size.
     */
    override fun allocationSize(value: ImVoiceMessageBody) = (
            FfiConverterString.allocationSize(value.storeKey) +
            FfiConverterLong.allocationSize(value.size) +
            FfiConverterString.allocationSize(value.format) +
            FfiConverterString.allocationSize(value.codec) +
            FfiConverterLong.allocationSize(value.duration) +
            FfiConverterInt.allocationSize(value.sampleRate) +
            FfiConverterInt.allocationSize(value.sampleBits) +
            FfiConverterInt.allocationSize(value.channel) +
            FfiConverterOptionalString.allocationSize(value.sourceId) +
            FfiConverterOptionalString.allocationSize(value.localUrl) +
            FfiConverterOptionalString.allocationSize(value.rawUrl)
    )

    override fun write(value: ImVoiceMessageBody, buf: ByteBuffer) {
        FfiConverterString.write(value.storeKey, buf)
        FfiConverterLong.write(value.size, buf)
        FfiConverterString.write(value.format, buf)
        FfiConverterString.write(value.codec, buf)
        FfiConverterLong.write(value.duration, buf)
        // The three audio Ints sit between duration and the optional strings, which is where read
        // expects them.
        FfiConverterInt.write(value.sampleRate, buf)
        FfiConverterInt.write(value.sampleBits, buf)
        FfiConverterInt.write(value.channel, buf)
        FfiConverterOptionalString.write(value.sourceId, buf)
        FfiConverterOptionalString.write(value.localUrl, buf)
        FfiConverterOptionalString.write(value.rawUrl, buf)
    }
}
