/*
 * Stores ImgTextElementTag as a 4-byte Int holding its ordinal plus one.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImgTextElementTag: FfiConverterRustBuffer<ImgTextElementTag> {
    override fun read(buf: ByteBuffer) = try {
        // Maps the 1-based wire value back to an index: 1 gives values()[0]. A value of 0, a
        // negative value, or one above the entry count goes out of range and is rethrown as a
        // RuntimeException.
        ImgTextElementTag.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ImgTextElementTag) = 4UL

    override fun write(value: ImgTextElementTag, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
