/*
 * Encodes a list of ImPosRange as a 4-byte count followed by each range, using
 * FfiConverterTypeImPosRange, and decodes that same layout back into a list.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeImPosRange: FfiConverterRustBuffer<List<ImPosRange>> {
    override fun read(buf: ByteBuffer): List<ImPosRange> {
        // Reads the count from the buffer's current position, which must be at the start of this
        // list.
        val len = buf.getInt()
        return List<ImPosRange>(len) {
            FfiConverterTypeImPosRange.read(buf)
        }
    }

    override fun allocationSize(value: List<ImPosRange>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImPosRange.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImPosRange>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeImPosRange.write(it, buf)
        }
    }
}
