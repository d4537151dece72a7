/*
 * Serializes NtpDownloadParams by delegating each of its six fields to the String, optional String
 * or String-map converter, so the encoding is just those encodings back to back.
 */
package uniffi.transmitter

import java.nio.ByteBuffer

/**
 * Fields travel in declaration order; read must take them in the order write emits them.
 */
public object FfiConverterTypeNtpDownloadParams: FfiConverterRustBuffer<NtpDownloadParams> {
    override fun read(buf: ByteBuffer): NtpDownloadParams {
        // The arguments are positional, so read relies on the constructor taking taskId, url,
        // subbiz, destPath, applyHeaders and extra in the same order write emits them.
        return NtpDownloadParams(
            FfiConverterOptionalString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterMapStringString.read(buf),
            FfiConverterMapStringString.read(buf),
        )
    }

    /**
     * An upper bound rather than an exact size: a null taskId or destPath costs one byte, an empty
     * map four, and a url of "x" seven.
     */
    override fun allocationSize(value: NtpDownloadParams) = (
            FfiConverterOptionalString.allocationSize(value.`taskId`) +
            FfiConverterString.allocationSize(value.`url`) +
            FfiConverterString.allocationSize(value.`subbiz`) +
            FfiConverterOptionalString.allocationSize(value.`destPath`) +
            FfiConverterMapStringString.allocationSize(value.`applyHeaders`) +
            FfiConverterMapStringString.allocationSize(value.`extra`)
    )

    override fun write(value: NtpDownloadParams, buf: ByteBuffer) {
        FfiConverterOptionalString.write(value.`taskId`, buf)
        FfiConverterString.write(value.`url`, buf)
        FfiConverterString.write(value.`subbiz`, buf)
        FfiConverterOptionalString.write(value.`destPath`, buf)
        FfiConverterMapStringString.write(value.`applyHeaders`, buf)
        FfiConverterMapStringString.write(value.`extra`, buf)
    }
}
