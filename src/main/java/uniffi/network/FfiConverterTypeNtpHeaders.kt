/*
 * Moves NtpHeaders as a Long handle, which read and write take from or put into a ByteBuffer as
 * eight bytes.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterTypeNtpHeaders: FfiConverter<NtpHeaders, Long> {
    override fun lower(value: NtpHeaders): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): NtpHeaders {
        // Wraps the raw handle in a new NtpHeaders through the UniffiWithHandle constructor.
        return NtpHeaders(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): NtpHeaders {
        return lift(buf.getLong())
    }

    override fun allocationSize(value: NtpHeaders) = 8UL

    override fun write(value: NtpHeaders, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
