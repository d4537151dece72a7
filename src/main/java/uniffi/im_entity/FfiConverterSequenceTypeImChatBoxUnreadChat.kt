/*
 * Handles List<ImChatBoxUnreadChat> in the Rust buffer format. A leading Int holds the element
 * count, and each element is passed to FfiConverterTypeImChatBoxUnreadChat for reading, sizing and
 * writing.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterSequenceTypeImChatBoxUnreadChat: FfiConverterRustBuffer<List<ImChatBoxUnreadChat>> {
    override fun read(buf: ByteBuffer): List<ImChatBoxUnreadChat> {
        val len = buf.getInt()
        return List<ImChatBoxUnreadChat>(len) {
            FfiConverterTypeImChatBoxUnreadChat.read(buf)
        }
    }

    override fun allocationSize(value: List<ImChatBoxUnreadChat>): ULong {
        val sizeForLength = 4UL
        // Element sizes are summed as ULong, so an empty list yields only the 4-byte prefix.
        val sizeForItems = value.map { FfiConverterTypeImChatBoxUnreadChat.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImChatBoxUnreadChat>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeImChatBoxUnreadChat.write(it, buf)
        }
    }
}
