/*
 * Serializes download options as four fields in a fixed order: the url string, the header list,
 * then two optional longs for the timeout and the memory limit. read passes them to the
 * constructor in that same order, so reordering a field in one method breaks decoding.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterTypeNtpDownloadOptions: FfiConverterRustBuffer<NtpDownloadOptions> {
    override fun read(buf: ByteBuffer): NtpDownloadOptions {
        return NtpDownloadOptions(
            FfiConverterString.read(buf),
            FfiConverterSequenceTypeNtpHeader.read(buf),
            FfiConverterOptionalLong.read(buf),
            FfiConverterOptionalLong.read(buf),
        )
    }

    /**
     * The result is the sum of field estimates, and the url part reserves three bytes per UTF-16
     * char plus four, so it can exceed what write emits.
     */
    override fun allocationSize(value: NtpDownloadOptions): ULong = (
        FfiConverterString.allocationSize(value.`url`) +
        FfiConverterSequenceTypeNtpHeader.allocationSize(value.`headers`) +
        FfiConverterOptionalLong.allocationSize(value.`timeoutMs`) +
        FfiConverterOptionalLong.allocationSize(value.`maxMemoryBytes`)
    )

    override fun write(value: NtpDownloadOptions, buf: ByteBuffer) {
        FfiConverterString.write(value.`url`, buf)
        FfiConverterSequenceTypeNtpHeader.write(value.`headers`, buf)
        FfiConverterOptionalLong.write(value.`timeoutMs`, buf)
        FfiConverterOptionalLong.write(value.`maxMemoryBytes`, buf)
    }
}
