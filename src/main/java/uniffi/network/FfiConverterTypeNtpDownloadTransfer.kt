/*
 * Passes an NtpDownloadTransfer as a Long handle: lower and lift convert between the object and
 * its handle, while read and write move that handle through a ByteBuffer as eight bytes.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterTypeNtpDownloadTransfer: FfiConverter<NtpDownloadTransfer, Long> {
    override fun lower(value: NtpDownloadTransfer): Long {
        // Returns the Long produced by uniffiCloneHandle, calling it again on each lowering.
        return value.uniffiCloneHandle()
    }

    override fun lift(value: Long): NtpDownloadTransfer {
        return NtpDownloadTransfer(UniffiWithHandle, value)
    }

    override fun read(buf: ByteBuffer): NtpDownloadTransfer {
        return lift(buf.getLong())
    }

    /**
     * Fixed at 8 because write puts exactly one Long.
     */
    override fun allocationSize(value: NtpDownloadTransfer) = 8UL

    override fun write(value: NtpDownloadTransfer, buf: ByteBuffer) {
        buf.putLong(lower(value))
    }
}
