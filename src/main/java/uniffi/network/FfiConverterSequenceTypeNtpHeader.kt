/*
 * Converts lists of NtpHeader to and from a buffer as a four-byte count, then each header written
 * or read by FfiConverterTypeNtpHeader in the same order.
 */
package uniffi.network

import java.nio.ByteBuffer

object FfiConverterSequenceTypeNtpHeader: FfiConverterRustBuffer<List<NtpHeader>> {
    override fun read(buf: ByteBuffer): List<NtpHeader> {
        val len = buf.getInt()
        return List<NtpHeader>(len) {
            FfiConverterTypeNtpHeader.read(buf)
        }
    }

    override fun allocationSize(value: List<NtpHeader>): ULong {
        // These four bytes cover the Int count that write puts first.
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeNtpHeader.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<NtpHeader>, buf: ByteBuffer) {
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeNtpHeader.write(it, buf)
        }
    }
}
