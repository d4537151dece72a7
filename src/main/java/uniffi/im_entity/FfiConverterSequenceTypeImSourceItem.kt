/*
 * Converts a list of ImSourceItem to and from a byte buffer as a 4-byte element count followed by
 * every item in list order, and hands each item to FfiConverterTypeImSourceItem.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterSequenceTypeImSourceItem: FfiConverterRustBuffer<List<ImSourceItem>> {
    override fun read(buf: ByteBuffer): List<ImSourceItem> {
        // A negative count makes the List constructor throw rather than return an empty list.
        val len = buf.getInt()
        return List<ImSourceItem>(len) {
            FfiConverterTypeImSourceItem.read(buf)
        }
    }

    override fun allocationSize(value: List<ImSourceItem>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImSourceItem.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImSourceItem>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeImSourceItem.write(it, buf)
        }
    }
}
