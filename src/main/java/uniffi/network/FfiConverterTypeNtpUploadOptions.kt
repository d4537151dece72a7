/*
 * Serializes NtpUploadOptions field by field into a ByteBuffer and back, handing each field to its
 * own converter. read, allocationSize and write walk the nine fields in one order: url, source,
 * mode, fileKey, fileName, mimeType, headers, fields, timeoutMs. A change to that order in one
 * method must be matched in the other two, or bytes land in the wrong field.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterTypeNtpUploadOptions : FfiConverterRustBuffer<NtpUploadOptions> {
    /**
     * Kotlin evaluates named arguments in the order written at the call site, so this listing, not
     * the constructor's parameter order, decides which bytes each field consumes.
     */
    override fun read(buf: ByteBuffer): NtpUploadOptions = NtpUploadOptions(
            url = FfiConverterString.read(buf),
            source = FfiConverterTypeNtpUploadSource.read(buf),
            mode = FfiConverterTypeNtpUploadMode.read(buf),
            fileKey = FfiConverterOptionalString.read(buf),
            fileName = FfiConverterOptionalString.read(buf),
            mimeType = FfiConverterOptionalString.read(buf),
            headers = FfiConverterSequenceTypeNtpHeader.read(buf),
            fields = FfiConverterSequenceTypeNtpFormField.read(buf),
            timeoutMs = FfiConverterOptionalLong.read(buf),
    )

    /**
     * The total is the plain sum of each field's size for this value, so optional and sequence
     * fields add whatever their converters report for their current contents.
     */
    override fun allocationSize(value: NtpUploadOptions) = (
            FfiConverterString.allocationSize(value.url)
            + FfiConverterTypeNtpUploadSource.allocationSize(value.source)
            + FfiConverterTypeNtpUploadMode.allocationSize(value.mode)
            + FfiConverterOptionalString.allocationSize(value.fileKey)
            + FfiConverterOptionalString.allocationSize(value.fileName)
            + FfiConverterOptionalString.allocationSize(value.mimeType)
            + FfiConverterSequenceTypeNtpHeader.allocationSize(value.headers)
            + FfiConverterSequenceTypeNtpFormField.allocationSize(value.fields)
            + FfiConverterOptionalLong.allocationSize(value.timeoutMs)
    )

    override fun write(value: NtpUploadOptions, buf: ByteBuffer) {
            FfiConverterString.write(value.url, buf)
            FfiConverterTypeNtpUploadSource.write(value.source, buf)
            FfiConverterTypeNtpUploadMode.write(value.mode, buf)
            FfiConverterOptionalString.write(value.fileKey, buf)
            FfiConverterOptionalString.write(value.fileName, buf)
            FfiConverterOptionalString.write(value.mimeType, buf)
            FfiConverterSequenceTypeNtpHeader.write(value.headers, buf)
            FfiConverterSequenceTypeNtpFormField.write(value.fields, buf)
            FfiConverterOptionalLong.write(value.timeoutMs, buf)
    }
}
