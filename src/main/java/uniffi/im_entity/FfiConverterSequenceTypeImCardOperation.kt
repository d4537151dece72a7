/*
 * Handles lists of ImCardOperation in a length-prefixed form: one Int holding the count, then the
 * operations back to back in list order, each passed to FfiConverterTypeImCardOperation.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceTypeImCardOperation: FfiConverterRustBuffer<List<ImCardOperation>> {
    override fun read(buf: ByteBuffer): List<ImCardOperation> {
        val len = buf.getInt()
        return List<ImCardOperation>(len) {
            FfiConverterTypeImCardOperation.read(buf)
        }
    }

    override fun allocationSize(value: List<ImCardOperation>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImCardOperation.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImCardOperation>, buf: ByteBuffer) {
        buf.putInt(value.size)
        // forEach keeps list order, which read depends on to restore the same sequence.
        value.forEach {
            FfiConverterTypeImCardOperation.write(it, buf)
        }
    }
}
