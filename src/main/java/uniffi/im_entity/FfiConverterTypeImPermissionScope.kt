/*
 * ImPermissionScope travels as a 4-byte integer equal to its ordinal plus one, and read subtracts
 * the one before indexing values().
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImPermissionScope: FfiConverterRustBuffer<ImPermissionScope> {
    override fun read(buf: ByteBuffer): ImPermissionScope {
        return try {
            ImPermissionScope.values()[buf.getInt() - 1]
        } catch (e: IndexOutOfBoundsException) {
            // Reached when the stored integer is 0, negative or above the constant count; for
            // example, a stored 0 gives index -1.
            throw RuntimeException("invalid enum value, something is very wrong!!", e)
        }
    }

    override fun allocationSize(value: ImPermissionScope): ULong = 4u

    override fun write(value: ImPermissionScope, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
