/*
 * Encodes an ImMessageType as a four-byte int holding its ordinal plus one, so reordering the enum
 * constants changes what every stored or received number means.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterTypeImMessageType: FfiConverterRustBuffer<ImMessageType> {
    override fun read(buf: ByteBuffer) = try {
        ImMessageType.values()[buf.getInt() - 1]
    } catch (e: IndexOutOfBoundsException) {
        throw RuntimeException("invalid enum value, something is very wrong!!", e)
    }

    override fun allocationSize(value: ImMessageType) = 4UL

    override fun write(value: ImMessageType, buf: ByteBuffer) {
        buf.putInt(value.ordinal + 1)
    }
}
