/*
 * Serializes a list of ImCardColumn as a 4-byte count followed by each item encoded by
 * FfiConverterTypeImCardColumn, so read must take the items in the same order write produced them.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeImCardColumn: FfiConverterRustBuffer<List<ImCardColumn>> {
    override fun read(buf: ByteBuffer): List<ImCardColumn> {
        val len = buf.getInt()
        return List<ImCardColumn>(len) {
            FfiConverterTypeImCardColumn.read(buf)
        }
    }

    override fun allocationSize(value: List<ImCardColumn>): ULong {
        // The count prefix is a single Int, hence 4 bytes, so an empty list still needs exactly 4.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImCardColumn.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImCardColumn>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeImCardColumn.write(it, buf)
        }
    }
}
