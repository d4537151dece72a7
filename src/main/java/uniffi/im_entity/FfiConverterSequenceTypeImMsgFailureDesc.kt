/*
 * Converts a list of ImMsgFailureDesc to and from a byte buffer laid out as a 4-byte element count
 * followed by each element's bytes, with every element handled by
 * FfiConverterTypeImMsgFailureDesc.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeImMsgFailureDesc: FfiConverterRustBuffer<List<ImMsgFailureDesc>> {
    override fun read(buf: ByteBuffer): List<ImMsgFailureDesc> {
        val len = buf.getInt()
        return List<ImMsgFailureDesc>(len) {
            FfiConverterTypeImMsgFailureDesc.read(buf)
        }
    }

    override fun allocationSize(value: List<ImMsgFailureDesc>): ULong {
        val sizeForLength = 4UL
        // For example, two elements of 10 and 6 bytes give 4 + 16 = 20 bytes in total.
        val sizeForItems = value.map { FfiConverterTypeImMsgFailureDesc.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImMsgFailureDesc>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeImMsgFailureDesc.write(it, buf)
        }
    }
}
