/*
 * Converts a list of ImCardSelectionOption to and from a byte buffer as a 4-byte Int count
 * followed by each element in order. Each element goes through
 * FfiConverterTypeImCardSelectionOption, and allocationSize gives the byte count that write emits
 * and read consumes.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

object FfiConverterSequenceTypeImCardSelectionOption: FfiConverterRustBuffer<List<ImCardSelectionOption>> {
    override fun read(buf: ByteBuffer): List<ImCardSelectionOption> {
        val len = buf.getInt()
        return List<ImCardSelectionOption>(len) {
            FfiConverterTypeImCardSelectionOption.read(buf)
        }
    }

    override fun allocationSize(value: List<ImCardSelectionOption>): ULong {
        // The count prefix is one Int, so even an empty list needs 4 bytes.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImCardSelectionOption.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImCardSelectionOption>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterTypeImCardSelectionOption.write(it, buf)
        }
    }
}
