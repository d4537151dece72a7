/*
 * Serializes a List<Int> as a 4-byte element count followed by each element in FfiConverterInt's
 * encoding, in list order. read rebuilds the list by reading exactly that many items.
 */
package uniffi.im_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceInt: FfiConverterRustBuffer<List<Int>> {
    override fun read(buf: ByteBuffer): List<Int> {
        // The count is read with getInt, so a negative value makes List() throw.
        val len = buf.getInt()
        return List<Int>(len) {
            FfiConverterInt.read(buf)
        }
    }

    override fun lift(value: RustBuffer.ByValue): List<Int> {
        return liftFromRustBuffer(value)
    }

    override fun lower(list: List<Int>): RustBuffer.ByValue {
        return lowerIntoRustBuffer(list)
    }

    override fun allocationSize(value: List<Int>): ULong {
        // This 4UL covers the count that write puts with putInt. An empty list therefore needs
        // just 4 bytes.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterInt.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<Int>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.iterator().forEach {
            FfiConverterInt.write(it,buf)
        }
    }
}
