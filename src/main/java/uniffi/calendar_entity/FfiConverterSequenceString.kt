/*
 * Carries a List<String> as a count from putInt, then each string encoded by FfiConverterString
 * one after another.
 */
package uniffi.calendar_entity

import java.nio.ByteBuffer

public object FfiConverterSequenceString: FfiConverterRustBuffer<List<String>> {
    override fun read(`buf`: ByteBuffer): List<String> {
        val len = `buf`.getInt()
        return List<String>(len) {
            FfiConverterString.read(`buf`)
        }
    }

    /**
     * An empty list still takes 4 bytes for its zero count, and each string adds what
     * FfiConverterString.allocationSize reports.
     */
    override fun allocationSize(`value`: List<String>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterString.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(`value`: List<String>, `buf`: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterString.write(it, buf)
        }
    }
}
