/*
 * Writes the size of an ImChatInfo list as an Int, then each element through
 * FfiConverterTypeImChatInfo; read reverses this and returns a list of that size.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeImChatInfo: FfiConverterRustBuffer<List<ImChatInfo>> {
    override fun read(buf: ByteBuffer): List<ImChatInfo> {
        val len = buf.getInt()
        return List<ImChatInfo>(len) {
            FfiConverterTypeImChatInfo.read(buf)
        }
    }

    override fun allocationSize(value: List<ImChatInfo>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImChatInfo.allocationSize(it) }.sum()
        // An empty list is 4 bytes in all.
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImChatInfo>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeImChatInfo.write(it, buf)
        }
    }
}
