package uniffi.network

import java.nio.ByteBuffer

/**
 * Handles cross the boundary as an 8-byte Long, written with putLong and read back with getLong.
 */
public object FfiConverterTypeNtpResponse: FfiConverter<NtpResponse, Long> {
    override fun lower(value: NtpResponse): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): NtpResponse {
        return NtpResponse(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): NtpResponse {
        // The handle is stored as an 8-byte Long.
        return lift(buf.getLong())
    }

    /**
     * This must stay 8 to match the single putLong in write and the getLong in read.
     */
    override fun allocationSize(value: NtpResponse) = 8UL

    override fun write(value: NtpResponse, buf: ByteBuffer) {
        // The handle is stored as an 8-byte Long.
        buf.putLong(lower(value))
    }
}
