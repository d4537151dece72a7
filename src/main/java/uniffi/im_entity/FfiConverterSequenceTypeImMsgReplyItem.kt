/*
 * Reads and writes a list of ImMsgReplyItem in a byte buffer as a 4-byte count followed by each
 * item, encoded by FfiConverterTypeImMsgReplyItem.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeImMsgReplyItem: FfiConverterRustBuffer<List<ImMsgReplyItem>> {
    override fun read(buf: ByteBuffer): List<ImMsgReplyItem> {
        val len = buf.getInt()
        return List<ImMsgReplyItem>(len) {
            FfiConverterTypeImMsgReplyItem.read(buf)
        }
    }

    override fun allocationSize(value: List<ImMsgReplyItem>): ULong {
        // The count always takes 4 bytes, so an empty list needs exactly 4 bytes.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImMsgReplyItem.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImMsgReplyItem>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeImMsgReplyItem.write(it, buf)
        }
    }
}
