/*
 * Converts ImageMessageBody to and from its byte form in a ByteBuffer, one field after another in
 * a fixed order. The order is method, storeKey, thumbnail, format, width, height, name and size,
 * then five nullable strings. read, write and allocationSize must all walk the fields in that same
 * sequence, or every later field would be decoded from the wrong bytes.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImageMessageBody: FfiConverterRustBuffer<ImageMessageBody> {
    /**
     * Reads arguments in the order of ImageMessageBody's constructor parameters, because they are
     * passed by position and each read moves the buffer position forward.
     */
    override fun read(buf: ByteBuffer): ImageMessageBody {
        return ImageMessageBody(
            FfiConverterInt.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterInt.read(buf),
            FfiConverterString.read(buf),
            FfiConverterLong.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * Adds up each field converter's byte count so the total equals exactly what write puts into
     * the buffer.
     */
    override fun allocationSize(value: ImageMessageBody) = (
            FfiConverterInt.allocationSize(value.method) +
            FfiConverterString.allocationSize(value.storeKey) +
            FfiConverterString.allocationSize(value.thumbnail) +
            FfiConverterString.allocationSize(value.format) +
            FfiConverterInt.allocationSize(value.width) +
            FfiConverterInt.allocationSize(value.height) +
            FfiConverterString.allocationSize(value.name) +
            FfiConverterLong.allocationSize(value.size) +
            FfiConverterOptionalString.allocationSize(value.sourceId) +
            FfiConverterOptionalString.allocationSize(value.thumbnailId) +
            FfiConverterOptionalString.allocationSize(value.localUrl) +
            FfiConverterOptionalString.allocationSize(value.thumbnailUrl) +
            FfiConverterOptionalString.allocationSize(value.rawUrl)
    )

    /**
     * Writes in the same order that read consumes, so a value written here reads back field for
     * field.
     */
    override fun write(value: ImageMessageBody, buf: ByteBuffer) {
        FfiConverterInt.write(value.method, buf)
        FfiConverterString.write(value.storeKey, buf)
        FfiConverterString.write(value.thumbnail, buf)
        FfiConverterString.write(value.format, buf)
        FfiConverterInt.write(value.width, buf)
        FfiConverterInt.write(value.height, buf)
        FfiConverterString.write(value.name, buf)
        FfiConverterLong.write(value.size, buf)
        FfiConverterOptionalString.write(value.sourceId, buf)
        FfiConverterOptionalString.write(value.thumbnailId, buf)
        FfiConverterOptionalString.write(value.localUrl, buf)
        FfiConverterOptionalString.write(value.thumbnailUrl, buf)
        FfiConverterOptionalString.write(value.rawUrl, buf)
    }
}
