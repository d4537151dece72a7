/*
 * Stores ImNetworkType as a 4-byte Int equal to its ordinal plus one.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterTypeImNetworkType : FfiConverterRustBuffer<ImNetworkType> {
    override fun read(buf: ByteBuffer) = try {
        // Subtracting one undoes the offset added by write: ordinal 0 is stored as 1 and read back
        // as index 0. A stored 0, or any value past the last constant, causes an
        // IndexOutOfBoundsException.
        ImNetworkType.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ImNetworkType) = 4UL

    override fun write(value: ImNetworkType, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
