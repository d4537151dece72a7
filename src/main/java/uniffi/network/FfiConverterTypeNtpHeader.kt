/*
 * Serializes an NtpHeader to a ByteBuffer as its key string followed by its value string, and
 * reads the two strings back by position.
 */
package uniffi.network

import java.nio.ByteBuffer

object FfiConverterTypeNtpHeader: FfiConverterRustBuffer<NtpHeader> {
    override fun read(buf: ByteBuffer): NtpHeader {
        return NtpHeader(
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
        )
    }

    /**
     * Sum of both string sizes, matching exactly what write emits for this header.
     */
    override fun allocationSize(value: NtpHeader) = (
            FfiConverterString.allocationSize(value.`key`) +
            FfiConverterString.allocationSize(value.`value`)
    )

    override fun write(value: NtpHeader, buf: ByteBuffer) {
            FfiConverterString.write(value.`key`, buf)
            FfiConverterString.write(value.`value`, buf)
    }
}
