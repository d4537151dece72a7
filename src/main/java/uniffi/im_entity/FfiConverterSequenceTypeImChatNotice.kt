/*
 * Serializes List<ImChatNotice> as an Int count and then the elements, each handled by
 * FfiConverterTypeImChatNotice; read, write and allocationSize all assume this same layout.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeImChatNotice: FfiConverterRustBuffer<List<ImChatNotice>> {
    override fun read(buf: ByteBuffer): List<ImChatNotice> {
        val len = buf.getInt()
        return List<ImChatNotice>(len) {
            FfiConverterTypeImChatNotice.read(buf)
        }
    }

    override fun allocationSize(value: List<ImChatNotice>): ULong {
        // Four bytes hold the count, so notices of 10 and 6 bytes need 4 + 16 = 20 bytes, and an
        // empty list needs 4.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImChatNotice.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImChatNotice>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeImChatNotice.write(it, buf)
        }
    }
}
