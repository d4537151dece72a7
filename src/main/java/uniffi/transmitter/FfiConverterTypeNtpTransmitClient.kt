/*
 * Transfers NtpTransmitClient as a Long handle: lower and write hand over a freshly cloned handle,
 * while lift and read wrap a received handle in a new NtpTransmitClient.
 */
package uniffi.transmitter

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeNtpTransmitClient: FfiConverter<NtpTransmitClient, Long> {
    /**
     * Each lowering clones, so the Kotlin object keeps its own handle.
     */
    override fun lower(value: NtpTransmitClient): Long {
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): NtpTransmitClient {
        return NtpTransmitClient(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): NtpTransmitClient {
        return lift(buf.getLong())
    }

    /**
     * The object travels as its 8-byte Long handle, the one lower returns.
     */
    override fun allocationSize(value: NtpTransmitClient) = 8UL

    override fun write(value: NtpTransmitClient, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
