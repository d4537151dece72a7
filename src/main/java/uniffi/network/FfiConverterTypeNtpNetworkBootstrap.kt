/*
 * Passes an NtpNetworkBootstrap across the boundary as a Long handle, which takes 8 bytes in a
 * buffer.
 */
package uniffi.network

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeNtpNetworkBootstrap: FfiConverter<NtpNetworkBootstrap, Long> {
    override fun lift(value: Long): NtpNetworkBootstrap {
        // Wraps the incoming handle in a new object.
        return NtpNetworkBootstrap(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): NtpNetworkBootstrap {
        return lift(buf.getLong())
    }

    override fun lower(value: NtpNetworkBootstrap): Long {
        // Returns value.uniffiCloneHandle() on each call rather than a stored field.
        return value.uniffiCloneHandle()
    }

    override fun allocationSize(value: NtpNetworkBootstrap) = 8UL

    override fun write(value: NtpNetworkBootstrap, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
