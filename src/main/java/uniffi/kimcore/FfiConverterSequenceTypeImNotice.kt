/*
 * Writes and reads List<ImNotice> as an Int count followed by every element in sequence, with
 * FfiConverterTypeImNotice doing the per-element work.
 */
package uniffi.kimcore

import java.nio.ByteBuffer
import uniffi.im_entity.FfiConverterTypeImNotice
import uniffi.im_entity.ImNotice

public object FfiConverterSequenceTypeImNotice: FfiConverterRustBuffer<List<ImNotice>> {
    override fun read(buf: ByteBuffer): List<ImNotice> {
        val len = buf.getInt()
        return List<ImNotice>(len) {
            FfiConverterTypeImNotice.read(buf)
        }
    }

    override fun allocationSize(value: List<ImNotice>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeImNotice.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<ImNotice>, buf: ByteBuffer) {
        // The count goes first so read knows how many elements to pull; for three notices the
        // buffer holds 3, then three encoded notices.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeImNotice.write(it, buf)
        }
    }
}
