/*
 * Converts NtpUploadParams as its five fields placed back to back, with no tag of its own. The
 * order is the optional taskId, filePath, subbiz, and then the applyHeaders and extra string maps.
 */
package uniffi.transmitter

import java.nio.ByteBuffer

public object FfiConverterTypeNtpUploadParams: FfiConverterRustBuffer<NtpUploadParams> {
    override fun read(buf: ByteBuffer): NtpUploadParams {
        return NtpUploadParams(
            FfiConverterOptionalString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterString.read(buf),
            FfiConverterMapStringString.read(buf),
            FfiConverterMapStringString.read(buf),
        )
    }

    /**
     * The size is just the sum of the five field sizes, with no 4-byte tag, unlike the enum
     * converters.
     */
    override fun allocationSize(value: NtpUploadParams) = (
            FfiConverterOptionalString.allocationSize(value.`taskId`) +
            FfiConverterString.allocationSize(value.`filePath`) +
            FfiConverterString.allocationSize(value.`subbiz`) +
            FfiConverterMapStringString.allocationSize(value.`applyHeaders`) +
            FfiConverterMapStringString.allocationSize(value.`extra`)
    )

    /**
     * The write order must match the constructor argument order in read, because the bytes carry
     * no field names.
     */
    override fun write(value: NtpUploadParams, buf: ByteBuffer) {
        FfiConverterOptionalString.write(value.`taskId`, buf)
        FfiConverterString.write(value.`filePath`, buf)
        FfiConverterString.write(value.`subbiz`, buf)
        FfiConverterMapStringString.write(value.`applyHeaders`, buf)
        FfiConverterMapStringString.write(value.`extra`, buf)
    }
}
