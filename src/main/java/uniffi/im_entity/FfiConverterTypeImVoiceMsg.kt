/*
 * Converts ImVoiceMsg to and from a flat byte buffer, field by field, through the primitive
 * converters. Its layout is ImVoiceMessageBody's with an extra Int method right after storeKey, so
 * the two types' bytes are not interchangeable. The buffer has no field tags, so read, write and
 * allocationSize must keep the same twelve fields in the same order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

internal object FfiConverterTypeImVoiceMsg : FfiConverterRustBuffer<ImVoiceMsg> {
    /**
     * Named arguments are evaluated as written, so this order is the order in which bytes are
     * consumed.
     */
    override fun read(buf: ByteBuffer) = ImVoiceMsg(
        storeKey = FfiConverterString.read(buf),
        method = FfiConverterInt.read(buf),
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
     * This counts the same twelve fields as write. Leaving one out would make the total disagree
     * with the bytes written.
     */
    override fun allocationSize(value: ImVoiceMsg) = (
            FfiConverterString.allocationSize(value.storeKey) +
            FfiConverterInt.allocationSize(value.method) +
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

    override fun write(value: ImVoiceMsg, buf: ByteBuffer) {
        FfiConverterString.write(value.storeKey, buf)
        // method goes second, matching read.
        FfiConverterInt.write(value.method, buf)
        FfiConverterLong.write(value.size, buf)
        FfiConverterString.write(value.format, buf)
        FfiConverterString.write(value.codec, buf)
        FfiConverterLong.write(value.duration, buf)
        FfiConverterInt.write(value.sampleRate, buf)
        FfiConverterInt.write(value.sampleBits, buf)
        FfiConverterInt.write(value.channel, buf)
        // The optional strings come last in both read and write.
        FfiConverterOptionalString.write(value.sourceId, buf)
        FfiConverterOptionalString.write(value.localUrl, buf)
        FfiConverterOptionalString.write(value.rawUrl, buf)
    }
}
