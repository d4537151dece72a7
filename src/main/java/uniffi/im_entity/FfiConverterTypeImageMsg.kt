/*
 * Converts ImageMsg to and from its byte form in a ByteBuffer, using the same field names and
 * types as ImageMessageBody. The order differs: storeKey, thumbnail, method, size, format, width,
 * height, name, then five nullable strings. Bytes written for one of the two types therefore do
 * not decode as the other. read, allocationSize and write must keep this one order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImageMsg: FfiConverterRustBuffer<ImageMsg> {
    override fun read(buf: ByteBuffer): ImageMsg {
        // Arguments go to the ImageMsg constructor by position. The first two Strings are storeKey
        // and thumbnail, then method as Int and size as Long.
        return ImageMsg(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * The sum matches write field for field, so the reserved size is exact.
     */
    override fun allocationSize(value: ImageMsg) = (
            FfiConverterString.allocationSize(value.storeKey) +
            FfiConverterString.allocationSize(value.thumbnail) +
            FfiConverterInt.allocationSize(value.method) +
            FfiConverterLong.allocationSize(value.size) +
            FfiConverterString.allocationSize(value.format) +
            FfiConverterInt.allocationSize(value.width) +
            FfiConverterInt.allocationSize(value.height) +
            FfiConverterString.allocationSize(value.name) +
            FfiConverterOptionalString.allocationSize(value.sourceId) +
            FfiConverterOptionalString.allocationSize(value.thumbnailId) +
            FfiConverterOptionalString.allocationSize(value.localUrl) +
            FfiConverterOptionalString.allocationSize(value.thumbnailUrl) +
            FfiConverterOptionalString.allocationSize(value.rawUrl)
    )

    /**
     * Same order as read. Moving a line here without moving it in read and allocationSize shifts
     * every field after it.
     */
    override fun write(value: ImageMsg, buf: ByteBuffer) {
        FfiConverterString.write(value.storeKey, buf)
        FfiConverterString.write(value.thumbnail, buf)
        FfiConverterInt.write(value.method, buf)
        FfiConverterLong.write(value.size, buf)
        FfiConverterString.write(value.format, buf)
        FfiConverterInt.write(value.width, buf)
        FfiConverterInt.write(value.height, buf)
        FfiConverterString.write(value.name, buf)
        FfiConverterOptionalString.write(value.sourceId, buf)
        FfiConverterOptionalString.write(value.thumbnailId, buf)
        FfiConverterOptionalString.write(value.localUrl, buf)
        FfiConverterOptionalString.write(value.thumbnailUrl, buf)
        FfiConverterOptionalString.write(value.rawUrl, buf)
    }
}
