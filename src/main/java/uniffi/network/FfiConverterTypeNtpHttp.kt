package uniffi.network

import java.nio.ByteBuffer

/**
 * Converts NtpHttp to and from a Long handle, which read and write carry in a ByteBuffer as one
 * eight-byte value.
 */
public object FfiConverterTypeNtpHttp: FfiConverter<NtpHttp, Long> {
    override fun lower(value: NtpHttp): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): NtpHttp {
        return NtpHttp(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): NtpHttp {
        return lift(buf.getLong())
    }

    /**
     * Eight bytes, the width of the Long that write puts.
     */
    override fun allocationSize(value: NtpHttp) = 8UL

    override fun write(value: NtpHttp, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
