/*
 * Encodes a list of ImChatBoxInfo as an Int count and then each element through
 * FfiConverterTypeImChatBoxInfo, with read rebuilding the list in the same order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeImChatBoxInfo: FfiConverterRustBuffer<List<ImChatBoxInfo>> {
    override fun read(buf: ByteBuffer): List<ImChatBoxInfo> {
        val len = buf.getInt()
        return List<ImChatBoxInfo>(len) {
            FfiConverterTypeImChatBoxInfo.read(buf)
        }
    }

    override fun allocationSize(value: List<ImChatBoxInfo>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImChatBoxInfo.allocationSize(it) }.sum()
        // For an empty list only the 4-byte count is counted.
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImChatBoxInfo>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeImChatBoxInfo.write(it, buf)
        }
    }
}
