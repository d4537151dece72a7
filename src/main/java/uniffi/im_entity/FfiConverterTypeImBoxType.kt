/*
 * Maps ImBoxType to and from a four-byte Int equal to ordinal plus one, so reordering the enum
 * constants changes the encoded numbers.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImBoxType: FfiConverterRustBuffer<ImBoxType> {
    override fun read(buf: ByteBuffer) = try {
        ImBoxType.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ImBoxType) = 4UL

    override fun write(value: ImBoxType, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
