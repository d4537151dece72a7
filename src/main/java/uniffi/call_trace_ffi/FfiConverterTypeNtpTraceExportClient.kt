/*
 * Passes NtpTraceExportClient across the boundary as an 8-byte Long handle instead of serializing
 * its contents.
 */
package uniffi.call_trace_ffi

import java.nio.ByteBuffer

public object FfiConverterTypeNtpTraceExportClient: FfiConverter<NtpTraceExportClient, Long> {
    override fun lift(value: Long): NtpTraceExportClient {
        return NtpTraceExportClient(UniffiWithHandle, value)
    }

    override fun lower(value: NtpTraceExportClient): Long {
        // write goes through lower, so every write calls uniffiCloneHandle once and puts its
        // result in the buffer.
        return value.uniffiCloneHandle()
    }

    override fun read(buf: ByteBuffer): NtpTraceExportClient {
        // Handles are read as 8 bytes.
        return lift(buf.getLong())
    }

    override fun allocationSize(value: NtpTraceExportClient) = 8UL

    override fun write(value: NtpTraceExportClient, buf: ByteBuffer) {
        // Handles are written as 8 bytes.
        buf.putLong(lower(value))
    }
}
