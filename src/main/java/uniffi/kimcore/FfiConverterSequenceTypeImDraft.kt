/*
 * Converts a list of ImDraft to and from a buffer as a 4-byte count followed by the elements in
 * order, with FfiConverterTypeImDraft handling each element.
 */
package uniffi.kimcore

import java.nio.ByteBuffer
import uniffi.im_entity.FfiConverterTypeImDraft
import uniffi.im_entity.ImDraft

public object FfiConverterSequenceTypeImDraft: FfiConverterRustBuffer<List<ImDraft>> {
    override fun read(buf: ByteBuffer): List<ImDraft> {
        val len = buf.getInt()
        // A negative count makes List throw, and each lambda call advances the shared buffer, so
        // items come back in the order they were written.
        return List<ImDraft>(len) {
            FfiConverterTypeImDraft.read(buf)
        }
    }

    override fun allocationSize(value: List<ImDraft>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImDraft.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImDraft>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeImDraft.write(it, buf)
        }
    }
}
