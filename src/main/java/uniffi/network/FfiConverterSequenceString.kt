/*
 * Serializes a list of strings as a four-byte count followed by each string as FfiConverterString
 * lays it out, and reads that layout back one element at a time.
 */
package uniffi.network

import java.nio.ByteBuffer

object FfiConverterSequenceString: FfiConverterRustBuffer<List<String>> {
    override fun read(buf: ByteBuffer): List<String> {
        val len = buf.getInt()
        return List<String>(len) {
            FfiConverterString.read(buf)
        }
    }

    override fun allocationSize(value: List<String>): ULong {
        val sizeForLength = 4UL
        // The total is the count bytes plus every string's own size, so two strings give 4 plus
        // both of their sizes.
        val sizeForItems = value.map { FfiConverterString.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<String>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterString.write(it, buf)
        }
    }
}
