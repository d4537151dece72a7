/*
 * Moves List<ImElementItem> through a ByteBuffer as an Int length followed by the items, which are
 * read back in the order they were written.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeImElementItem: FfiConverterRustBuffer<List<ImElementItem>> {
    override fun read(buf: ByteBuffer): List<ImElementItem> {
        val len = buf.getInt()
        // Items are read one after another from the buffer's current position, so each item's read
        // must consume exactly its own bytes.
        return List<ImElementItem>(len) {
            FfiConverterTypeImElementItem.read(buf)
        }
    }

    override fun allocationSize(value: List<ImElementItem>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImElementItem.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImElementItem>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeImElementItem.write(it, buf)
        }
    }
}
