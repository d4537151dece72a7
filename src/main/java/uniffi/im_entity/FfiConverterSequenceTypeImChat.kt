/*
 * Encodes and decodes List<ImChat> as an Int count followed by each chat in list order, with each
 * chat's bytes handled by FfiConverterTypeImChat.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterSequenceTypeImChat: FfiConverterRustBuffer<List<ImChat>> {
    override fun read(buf: ByteBuffer): List<ImChat> {
        val len = buf.getInt()
        // Elements are read strictly in sequence because each read advances the buffer position
        // past that element's bytes.
        return List<ImChat>(len) {
            FfiConverterTypeImChat.read(buf)
        }
    }

    override fun allocationSize(value: List<ImChat>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImChat.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImChat>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeImChat.write(it, buf)
        }
    }
}
