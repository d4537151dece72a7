/*
 * Carries a Kotlin UInt across the boundary as an Int with the same 32 bits. Values above
 * Int.MAX_VALUE become negative Ints, for example 4294967295u lowers to -1 and lifts back.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterUInt: FfiConverter<UInt, Int> {
    override fun lift(value: Int): UInt {
        return value.toUInt()
    }

    override fun read(buf: ByteBuffer): UInt {
        return lift(buf.getInt())
    }

    override fun lower(value: UInt): Int {
        return value.toInt()
    }

    /**
     * Always 4 bytes, whatever the value.
     */
    override fun allocationSize(value: UInt) = 4UL

    override fun write(value: UInt, buf: ByteBuffer) {
        buf.putInt(value.toInt())
    }
}
