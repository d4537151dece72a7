/*
 * Encodes a list of ImMessage as a 4-byte signed count followed by each element in list order,
 * with each element's bytes handled by FfiConverterTypeImMessage. read takes the count first and
 * then reads that many elements, so it consumes exactly what write produced.
 */
package uniffi.im_foreign_trait

import java.nio.ByteBuffer
import uniffi.im_entity.FfiConverterTypeImMessage
import uniffi.im_entity.ImMessage

public object FfiConverterSequenceTypeImMessage: FfiConverterRustBuffer<List<ImMessage>> {
    override fun read(buf: ByteBuffer): List<ImMessage> {
        val len = buf.getInt()
        return List<ImMessage>(len) {
            FfiConverterTypeImMessage.read(buf)
        }
    }

    override fun allocationSize(value: List<ImMessage>): ULong {
        val sizeForLength = 4UL
        // An empty list sums to 0, so the total is just the 4-byte count.
        val sizeForItems = value.map { FfiConverterTypeImMessage.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImMessage>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeImMessage.write(it, buf)
        }
    }
}
