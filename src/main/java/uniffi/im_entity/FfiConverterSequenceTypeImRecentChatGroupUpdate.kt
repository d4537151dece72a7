/*
 * Carries lists of ImRecentChatGroupUpdate through a byte buffer; read, allocationSize and write
 * share one layout of a 4-byte count followed by the elements in list order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer
import kotlin.ULong

public object FfiConverterSequenceTypeImRecentChatGroupUpdate: FfiConverterRustBuffer<List<ImRecentChatGroupUpdate>> {
    override fun read(buf: ByteBuffer): List<ImRecentChatGroupUpdate> {
        val len = buf.getInt()
        return List<ImRecentChatGroupUpdate>(len) {
            FfiConverterTypeImRecentChatGroupUpdate.read(buf)
        }
    }

    override fun allocationSize(value: List<ImRecentChatGroupUpdate>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImRecentChatGroupUpdate.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImRecentChatGroupUpdate>, buf: ByteBuffer) {
        // The count is written first so that read knows how many elements to decode before it
        // reaches them.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeImRecentChatGroupUpdate.write(it, buf)
        }
    }
}
