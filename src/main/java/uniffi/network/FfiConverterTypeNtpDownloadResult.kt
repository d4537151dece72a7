/*
 * Converts an NtpDownloadResult to and from a ByteBuffer as a UShort status followed by a
 * ByteArray of data, and allocationSize adds up the bytes that write will emit.
 */
package uniffi.network

import java.nio.ByteBuffer

object FfiConverterTypeNtpDownloadResult: FfiConverterRustBuffer<NtpDownloadResult> {
    override fun read(buf: ByteBuffer): NtpDownloadResult {
        // Arguments are read in the order write emits them, status then data; if either side
        // changes that order, later reads land on the wrong bytes.
        return NtpDownloadResult(
            FfiConverterUShort.read(buf),
            FfiConverterByteArray.read(buf),
        )
    }

    override fun allocationSize(value: NtpDownloadResult) = (
            FfiConverterUShort.allocationSize(value.`status`) +
            FfiConverterByteArray.allocationSize(value.`data`)
    )

    override fun write(value: NtpDownloadResult, buf: ByteBuffer) {
            FfiConverterUShort.write(value.`status`, buf)
            FfiConverterByteArray.write(value.`data`, buf)
    }
}
