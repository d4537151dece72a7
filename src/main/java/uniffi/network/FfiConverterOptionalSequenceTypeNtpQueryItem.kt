/*
 * Encodes a nullable list of NtpQueryItem as one tag byte, 0 for null and 1 otherwise, followed by
 * the list's sequence encoding only when the tag marks it present.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterOptionalSequenceTypeNtpQueryItem: FfiConverterRustBuffer<List<NtpQueryItem>?> {
    override fun read(buf: ByteBuffer): List<NtpQueryItem>? {
        if (buf.get().toInt() == 0) {
            return null
        }
        return FfiConverterSequenceTypeNtpQueryItem.read(buf)
    }

    override fun allocationSize(value: List<NtpQueryItem>?): ULong {
        if (value == null) {
            return 1UL
        } else {
            // The extra 1 counts the tag byte written before the list.
            return 1UL + FfiConverterSequenceTypeNtpQueryItem.allocationSize(value)
        }
    }

    override fun write(value: List<NtpQueryItem>?, buf: ByteBuffer) {
        if (value == null) {
            buf.put(0)
        } else {
            buf.put(1)
            FfiConverterSequenceTypeNtpQueryItem.write(value, buf)
        }
    }
}
