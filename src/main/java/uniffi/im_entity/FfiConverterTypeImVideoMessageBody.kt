/*
 * Converts ImVideoMessageBody to and from a flat byte buffer by passing each field, one after
 * another, to the matching primitive converter. The buffer holds no field tags or names, so read,
 * write and allocationSize must walk the same fourteen fields in the same order. The order is nine
 * required values, then five optional strings.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

internal object FfiConverterTypeImVideoMessageBody : FfiConverterRustBuffer<ImVideoMessageBody> {
    /**
     * Kotlin evaluates named arguments in the order they are written, so this list sets the order
     * in which bytes are consumed. That order is what must match write, not the constructor's
     * parameter order.
     */
    override fun read(buf: ByteBuffer) = ImVideoMessageBody(
        storeKey = FfiConverterString.read(buf),
        name = FfiConverterString.read(buf),
        size = FfiConverterLong.read(buf),
        format = FfiConverterString.read(buf),
        codec = FfiConverterString.read(buf),
        duration = FfiConverterLong.read(buf),
        coverStoreKey = FfiConverterString.read(buf),
        coverWidth = FfiConverterInt.read(buf),
        coverHeight = FfiConverterInt.read(buf),
        sourceId = FfiConverterOptionalString.read(buf),
        coverId = FfiConverterOptionalString.read(buf),
        localUrl = FfiConverterOptionalString.read(buf),
        coverUrl = FfiConverterOptionalString.read(buf),
        rawUrl = FfiConverterOptionalString.read(buf),
    )

    /**
     * The total equals what write emits only while this sum names the same fields as write. A
     * field added to read or write must be added here too.
     */
    override fun allocationSize(value: ImVideoMessageBody) = (
            FfiConverterString.allocationSize(value.storeKey) +
            FfiConverterString.allocationSize(value.name) +
            FfiConverterLong.allocationSize(value.size) +
            FfiConverterString.allocationSize(value.format) +
            FfiConverterString.allocationSize(value.codec) +
            FfiConverterLong.allocationSize(value.duration) +
            FfiConverterString.allocationSize(value.coverStoreKey) +
            FfiConverterInt.allocationSize(value.coverWidth) +
            FfiConverterInt.allocationSize(value.coverHeight) +
            FfiConverterOptionalString.allocationSize(value.sourceId) +
            FfiConverterOptionalString.allocationSize(value.coverId) +
            FfiConverterOptionalString.allocationSize(value.localUrl) +
            FfiConverterOptionalString.allocationSize(value.coverUrl) +
            FfiConverterOptionalString.allocationSize(value.rawUrl)
    )

    /**
     * Fields go out in read's order. Here name comes second, unlike ImVideoMsg, where it follows
     * coverHeight.
     */
    override fun write(value: ImVideoMessageBody, buf: ByteBuffer) {
        FfiConverterString.write(value.storeKey, buf)
        FfiConverterString.write(value.name, buf)
        FfiConverterLong.write(value.size, buf)
        FfiConverterString.write(value.format, buf)
        FfiConverterString.write(value.codec, buf)
        FfiConverterLong.write(value.duration, buf)
        FfiConverterString.write(value.coverStoreKey, buf)
        FfiConverterInt.write(value.coverWidth, buf)
        FfiConverterInt.write(value.coverHeight, buf)
        FfiConverterOptionalString.write(value.sourceId, buf)
        FfiConverterOptionalString.write(value.coverId, buf)
        FfiConverterOptionalString.write(value.localUrl, buf)
        FfiConverterOptionalString.write(value.coverUrl, buf)
        FfiConverterOptionalString.write(value.rawUrl, buf)
    }
}
