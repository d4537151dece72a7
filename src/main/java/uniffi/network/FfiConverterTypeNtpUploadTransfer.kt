/*
 * Passes NtpUploadTransfer across the boundary as a 64-bit handle: lower returns the value from
 * uniffiCloneHandle, lift wraps a handle in a new object, and read and write move it as one Long.
 */
package uniffi.network

import java.nio.ByteBuffer

/**
 * @suppress
 */
public object FfiConverterTypeNtpUploadTransfer: FfiConverter<NtpUploadTransfer, Long> {
    override fun lower(value: NtpUploadTransfer): Long = value.uniffiCloneHandle()

    override fun lift(value: Long): NtpUploadTransfer = NtpUploadTransfer(UniffiWithHandle, value)

    override fun read(buf: ByteBuffer): NtpUploadTransfer = lift(buf.getLong())

    override fun allocationSize(value: NtpUploadTransfer) = 8UL

    override fun write(value: NtpUploadTransfer, buf: ByteBuffer) {
        // Handles are written as 8 bytes.
        buf.putLong(lower(value))
    }
}
