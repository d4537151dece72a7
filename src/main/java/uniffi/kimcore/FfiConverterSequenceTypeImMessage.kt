/*
 * Encodes a list of ImMessage as a 4-byte Int count, then each element through
 * FfiConverterTypeImMessage, and decodes that same layout back.
 */
package uniffi.kimcore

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
        // The total is the 4 count bytes plus each element's own estimate, so an empty list needs
        // exactly 4 bytes.
        val sizeForItems = value.map { FfiConverterTypeImMessage.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImMessage>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeImMessage.write(it, buf)
        }
    }
}
