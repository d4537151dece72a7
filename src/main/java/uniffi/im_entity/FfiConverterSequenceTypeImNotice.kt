/*
 * Moves a list of ImNotice through a byte buffer as a 4-byte count followed by each notice,
 * encoded by FfiConverterTypeImNotice; allocationSize gives the total number of bytes that write
 * will need.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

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
        // Writing the count first tells read how many notices follow.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeImNotice.write(it, buf)
        }
    }
}
