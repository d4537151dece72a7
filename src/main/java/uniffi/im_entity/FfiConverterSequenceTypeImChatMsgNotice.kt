/*
 * Converts a list of ImChatMsgNotice to and from a buffer as a 4-byte element count followed by
 * each element's encoding, kept in list order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeImChatMsgNotice: FfiConverterRustBuffer<List<ImChatMsgNotice>> {
    override fun read(buf: ByteBuffer): List<ImChatMsgNotice> {
        // The count read here decides how many elements follow; a negative count makes the List
        // constructor throw.
        val len = buf.getInt()
        return List<ImChatMsgNotice>(len) {
            FfiConverterTypeImChatMsgNotice.read(buf)
        }
    }

    override fun allocationSize(value: List<ImChatMsgNotice>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImChatMsgNotice.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImChatMsgNotice>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeImChatMsgNotice.write(it, buf)
        }
    }
}
