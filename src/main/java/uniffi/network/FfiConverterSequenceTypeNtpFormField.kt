/*
 * Moves lists of NtpFormField through the buffer as a four-byte count followed by each field in
 * list order, handing every element to FfiConverterTypeNtpFormField.
 */
package uniffi.network

import java.nio.ByteBuffer

object FfiConverterSequenceTypeNtpFormField: FfiConverterRustBuffer<List<NtpFormField>> {
    override fun read(buf: ByteBuffer): List<NtpFormField> {
        val len = buf.getInt()
        return List<NtpFormField>(len) {
            FfiConverterTypeNtpFormField.read(buf)
        }
    }

    override fun allocationSize(value: List<NtpFormField>): ULong {
        val sizeForLength = 4UL
        val sizeForItems = value.map { FfiConverterTypeNtpFormField.allocationSize(it) }.sum()
        return sizeForLength + sizeForItems
    }

    override fun write(value: List<NtpFormField>, buf: ByteBuffer) {
        // The count goes first because read consumes it to learn how many fields follow.
        buf.putInt(value.size)
        value.forEach {
            FfiConverterTypeNtpFormField.write(it, buf)
        }
    }
}
