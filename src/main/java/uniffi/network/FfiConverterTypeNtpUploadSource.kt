/*
 * Converts NtpUploadSource to and from bytes as kind, then optional data bytes, then optional file
 * path, in the same order in read, allocationSize and write.
 */
package uniffi.network

import java.nio.ByteBuffer

public object FfiConverterTypeNtpUploadSource : FfiConverterRustBuffer<NtpUploadSource> {
    /**
     * data and filePath are read whatever kind says, so an encoded source can carry either, both
     * or neither of them.
     */
    override fun read(buf: ByteBuffer): NtpUploadSource = NtpUploadSource(
            kind = FfiConverterTypeNtpUploadSourceKind.read(buf),
            data = FfiConverterOptionalByteArray.read(buf),
            filePath = FfiConverterOptionalString.read(buf),
    )

    override fun allocationSize(value: NtpUploadSource) = (
            FfiConverterTypeNtpUploadSourceKind.allocationSize(value.kind)
            + FfiConverterOptionalByteArray.allocationSize(value.data)
            + FfiConverterOptionalString.allocationSize(value.filePath)
    )

    override fun write(value: NtpUploadSource, buf: ByteBuffer) {
            FfiConverterTypeNtpUploadSourceKind.write(value.kind, buf)
            FfiConverterOptionalByteArray.write(value.data, buf)
            FfiConverterOptionalString.write(value.filePath, buf)
    }
}
