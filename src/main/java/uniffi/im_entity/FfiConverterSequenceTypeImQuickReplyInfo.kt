/*
 * Encodes and decodes lists of ImQuickReplyInfo as a 4-byte count followed by the elements one
 * after another, each handled by FfiConverterTypeImQuickReplyInfo.
 */
package uniffi.im_entity

import java.nio.ByteBuffer
import kotlin.ULong

public object FfiConverterSequenceTypeImQuickReplyInfo: FfiConverterRustBuffer<List<ImQuickReplyInfo>> {
    override fun read(buf: ByteBuffer): List<ImQuickReplyInfo> {
        val len = buf.getInt()
        // Elements are read strictly in sequence because each read advances the buffer position
        // past the previous element.
        return List<ImQuickReplyInfo>(len) {
            FfiConverterTypeImQuickReplyInfo.read(buf)
        }
    }

    override fun allocationSize(value: List<ImQuickReplyInfo>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImQuickReplyInfo.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImQuickReplyInfo>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeImQuickReplyInfo.write(it, buf)
        }
    }
}
