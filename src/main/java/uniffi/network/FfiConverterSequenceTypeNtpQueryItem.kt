/*
 * Serializes lists of NtpQueryItem as a four-byte count then each item via
 * FfiConverterTypeNtpQueryItem, and rebuilds the list by reading that count and then exactly that
 * many items.
 */
package uniffi.network

import java.nio.ByteBuffer

object FfiConverterSequenceTypeNtpQueryItem: FfiConverterRustBuffer<List<NtpQueryItem>> {
    override fun read(buf: ByteBuffer): List<NtpQueryItem> {
        val len = buf.getInt()
        return List<NtpQueryItem>(len) {
            FfiConverterTypeNtpQueryItem.read(buf)
        }
    }

    override fun allocationSize(value: List<NtpQueryItem>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeNtpQueryItem.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<NtpQueryItem>, buf: ByteBuffer) {
        // Writing zero items still writes the count, so an empty list takes four bytes.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeNtpQueryItem.write(it, buf)
        }
    }
}
