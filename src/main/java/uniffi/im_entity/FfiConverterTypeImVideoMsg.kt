/*
 * Converts ImVideoMsg to and from a flat byte buffer by passing each field in turn to the matching
 * primitive converter. The layout is close to ImVideoMessageBody's but differs: an Int method
 * follows storeKey, and name moves to after coverHeight. Bytes written for one type therefore
 * cannot be read as the other. With no tags in the buffer, read, write and allocationSize must
 * list all fifteen fields in the same order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

internal object FfiConverterTypeImVideoMsg : FfiConverterRustBuffer<ImVideoMsg> {
    /**
     * Named arguments run in the order written, so this list fixes the read order. Swapping two
     * same-typed lines, such as format and codec, would still parse but put each value in the
     * other's field.
     */
    override fun read(buf: ByteBuffer) = ImVideoMsg(
        storeKey = FfiConverterString.read(buf),
        method = FfiConverterInt.read(buf),
        size = FfiConverterLong.read(buf),
        format = FfiConverterString.read(buf),
        codec = FfiConverterString.read(buf),
        duration = FfiConverterLong.read(buf),
        coverStoreKey = FfiConverterString.read(buf),
        coverWidth = FfiConverterInt.read(buf),
        coverHeight = FfiConverterInt.read(buf),
        name = FfiConverterString.read(buf),
        sourceId = FfiConverterOptionalString.read(buf),
        coverId = FfiConverterOptionalString.read(buf),
        localUrl = FfiConverterOptionalString.read(buf),
        coverUrl = FfiConverterOptionalString.read(buf),
        rawUrl = FfiConverterOptionalString.read(buf),
    )

    /**
     * This must name the same fields as write so the byte count matches what write produces.
     */
    override fun allocationSize(value: ImVideoMsg) = (
            FfiConverterString.allocationSize(value.storeKey) +
            FfiConverterInt.allocationSize(value.method) +
            FfiConverterLong.allocationSize(value.size) +
            FfiConverterString.allocationSize(value.format) +
            FfiConverterString.allocationSize(value.codec) +
            FfiConverterLong.allocationSize(value.duration) +
            FfiConverterString.allocationSize(value.coverStoreKey) +
            FfiConverterInt.allocationSize(value.coverWidth) +
            FfiConverterInt.allocationSize(value.coverHeight) +
            FfiConverterString.allocationSize(value.name) +
            FfiConverterOptionalString.allocationSize(value.sourceId) +
            FfiConverterOptionalString.allocationSize(value.coverId) +
            FfiConverterOptionalString.allocationSize(value.localUrl) +
            FfiConverterOptionalString.allocationSize(value.coverUrl) +
            FfiConverterOptionalString.allocationSize(value.rawUrl)
    )

    override fun write(value: ImVideoMsg, buf: ByteBuffer) {
        FfiConverterString.write(value.storeKey, buf)
        // method is written as an Int right after storeKey and is passed through without any range
        // check.
        FfiConverterInt.write(value.method, buf)
        FfiConverterLong.write(value.size, buf)
        FfiConverterString.write(value.format, buf)
        FfiConverterString.write(value.codec, buf)
        FfiConverterLong.write(value.duration, buf)
        FfiConverterString.write(value.coverStoreKey, buf)
        FfiConverterInt.write(value.coverWidth, buf)
        FfiConverterInt.write(value.coverHeight, buf)
        FfiConverterString.write(value.name, buf)
        FfiConverterOptionalString.write(value.sourceId, buf)
        FfiConverterOptionalString.write(value.coverId, buf)
        FfiConverterOptionalString.write(value.localUrl, buf)
        FfiConverterOptionalString.write(value.coverUrl, buf)
        FfiConverterOptionalString.write(value.rawUrl, buf)
    }
}
