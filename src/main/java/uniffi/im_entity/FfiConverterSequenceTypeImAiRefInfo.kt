/*
 * Writes an Int holding the list size, then each ImAiRefInfo in order through
 * FfiConverterTypeImAiRefInfo; read takes the count first and reads that many elements back.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeImAiRefInfo: FfiConverterRustBuffer<List<ImAiRefInfo>> {
    override fun read(buf: ByteBuffer): List<ImAiRefInfo> {
        val len = buf.getInt()
        return List<ImAiRefInfo>(len) {
            FfiConverterTypeImAiRefInfo.read(buf)
        }
    }

    override fun allocationSize(value: List<ImAiRefInfo>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImAiRefInfo.allocationSize(it) }.sum()
        // The 4-byte count is charged even when the list is empty.
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImAiRefInfo>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeImAiRefInfo.write(it, buf)
        }
    }
}
