/*
 * Serializes lists of ImQuickReplyUserInfo into a buffer as a count prefix plus the per-element
 * encodings from FfiConverterTypeImQuickReplyUserInfo, and reads them back in the same layout.
 */
package uniffi.im_entity

import java.nio.ByteBuffer
import kotlin.ULong

public object FfiConverterSequenceTypeImQuickReplyUserInfo: FfiConverterRustBuffer<List<ImQuickReplyUserInfo>> {
    override fun read(buf: ByteBuffer): List<ImQuickReplyUserInfo> {
        val len = buf.getInt()
        return List<ImQuickReplyUserInfo>(len) {
            FfiConverterTypeImQuickReplyUserInfo.read(buf)
        }
    }

    override fun allocationSize(value: List<ImQuickReplyUserInfo>): ULong {
        // The total must equal what write produces: 4 bytes for the count plus every element's own
        // size, so an empty list needs exactly 4 bytes.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImQuickReplyUserInfo.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImQuickReplyUserInfo>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeImQuickReplyUserInfo.write(it, buf)
        }
    }
}
