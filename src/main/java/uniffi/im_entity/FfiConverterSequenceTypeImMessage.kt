/*
 * Converts List<ImMessage> to and from a count-prefixed byte layout, using
 * FfiConverterTypeImMessage for each message.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeImMessage: FfiConverterRustBuffer<List<ImMessage>> {
    override fun read(buf: ByteBuffer): List<ImMessage> {
        val len = buf.getInt()
        return List<ImMessage>(len) {
            FfiConverterTypeImMessage.read(buf)
        }
    }

    override fun allocationSize(value: List<ImMessage>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImMessage.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImMessage>, buf: ByteBuffer) {
        // The count is written before any message so that read can rebuild a list of the same
        // length and in the same order.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeImMessage.write(it, buf)
        }
    }
}
