/*
 * Encodes ImTextareaType as a four-byte int holding its ordinal plus one, so the first constant is
 * written as 1 and read back as index 0.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImTextareaType: FfiConverterRustBuffer<ImTextareaType> {
    override fun read(buf: ByteBuffer) = try {
        ImTextareaType.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ImTextareaType) = 4UL

    override fun write(value: ImTextareaType, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
