/*
 * Encodes lists of ImReplyUserInfo as a 4-byte count followed by each element via
 * FfiConverterTypeImReplyUserInfo, and decodes them in the same order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer
import kotlin.ULong

public object FfiConverterSequenceTypeImReplyUserInfo: FfiConverterRustBuffer<List<ImReplyUserInfo>> {
    override fun read(buf: ByteBuffer): List<ImReplyUserInfo> {
        val len = buf.getInt()
        return List<ImReplyUserInfo>(len) {
            FfiConverterTypeImReplyUserInfo.read(buf)
        }
    }

    override fun allocationSize(value: List<ImReplyUserInfo>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImReplyUserInfo.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImReplyUserInfo>, buf: ByteBuffer) {
        buf.putInt(value.size)
        // Elements are written in list order, which is the order read rebuilds them in.
        value.forEach {
            FfiConverterTypeImReplyUserInfo.write(it, buf)
        }
    }
}
