/*
 * Converts lists of ImRecentChatTagUpdate to and from bytes by prefixing the elements with their
 * count as a 4-byte int and handing each element to FfiConverterTypeImRecentChatTagUpdate.
 */
package uniffi.im_entity

import java.nio.ByteBuffer
import kotlin.ULong

public object FfiConverterSequenceTypeImRecentChatTagUpdate: FfiConverterRustBuffer<List<ImRecentChatTagUpdate>> {
    override fun read(buf: ByteBuffer): List<ImRecentChatTagUpdate> {
        // This count decides how many elements are decoded, and a zero count yields an empty list
        // without reading further bytes.
        val len = buf.getInt()
        return List<ImRecentChatTagUpdate>(len) {
            FfiConverterTypeImRecentChatTagUpdate.read(buf)
        }
    }

    override fun allocationSize(value: List<ImRecentChatTagUpdate>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImRecentChatTagUpdate.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImRecentChatTagUpdate>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeImRecentChatTagUpdate.write(it, buf)
        }
    }
}
