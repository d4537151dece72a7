/*
 * Encodes a list of ImChatMember as an Int count followed by each member through
 * FfiConverterTypeImChatMember, in list order, and reads it back the same way.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeImChatMember: FfiConverterRustBuffer<List<ImChatMember>> {
    override fun read(buf: ByteBuffer): List<ImChatMember> {
        val len = buf.getInt()
        // Elements are read one after another, each starting where the previous one ended.
        return List<ImChatMember>(len) {
            FfiConverterTypeImChatMember.read(buf)
        }
    }

    override fun allocationSize(value: List<ImChatMember>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImChatMember.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImChatMember>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeImChatMember.write(it, buf)
        }
    }
}
