/*
 * Moves List<ImCardUserContent> across the buffer boundary as a 4-byte length followed by every
 * element, each encoded by FfiConverterTypeImCardUserContent.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterSequenceTypeImCardUserContent: FfiConverterRustBuffer<List<ImCardUserContent>> {
    override fun read(buf: ByteBuffer): List<ImCardUserContent> {
        val len = buf.getInt()
        return List<ImCardUserContent>(len) {
            FfiConverterTypeImCardUserContent.read(buf)
        }
    }

    override fun allocationSize(value: List<ImCardUserContent>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImCardUserContent.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImCardUserContent>, buf: ByteBuffer) {
        // The buffer needs at least allocationSize(value) bytes remaining, or ByteBuffer throws
        // BufferOverflowException partway through the write.
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeImCardUserContent.write(it, buf)
        }
    }
}
