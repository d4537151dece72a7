/*
 * Encodes ImPreloadType as its ordinal plus one in 4 bytes, and decoding subtracts one, so a
 * written first constant is stored as 1 and read back as index 0.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImPreloadType: FfiConverterRustBuffer<ImPreloadType> {
    override fun read(buf: ByteBuffer): ImPreloadType {
        return try {
            ImPreloadType.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    /**
     * This size is fixed and matches the single putInt in write.
     */
    override fun allocationSize(value: ImPreloadType): ULong = 4u

    override fun write(value: ImPreloadType, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
