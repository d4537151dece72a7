/*
 * Encodes a list of ImBoxInfo as an Int count followed by every element through
 * FfiConverterTypeImBoxInfo, keeping list order.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeImBoxInfo: FfiConverterRustBuffer<List<ImBoxInfo>> {
    override fun read(buf: ByteBuffer): List<ImBoxInfo> {
        val len = buf.getInt()
        return List<ImBoxInfo>(len) {
            // Each call consumes one element's bytes, so the count read first decides how far the
            // buffer is advanced.
            FfiConverterTypeImBoxInfo.read(buf)
        }
    }

    override fun allocationSize(value: List<ImBoxInfo>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImBoxInfo.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImBoxInfo>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeImBoxInfo.write(it, buf)
        }
    }
}
